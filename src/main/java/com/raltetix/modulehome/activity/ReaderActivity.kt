/*
 * Shows a document whose address arrives in the "url" intent extra. Once storage permission is
 * granted, it downloads the file into Constants.TEMP_PATH and then hands the saved copy to a
 * TbsReaderView that fills the reader_layout frame. Control reaches downloadFile in one of two
 * ways: from the RequestPermissionUtil listener, or from onRequestPermissionsResult. The download
 * listener's finish callback then calls openFile, which asks the view whether the extension is
 * supported before opening. Both later uses of url!! rely on onCreate having set url and having
 * returned early when it was empty.
 */
package com.raltetix.modulehome.activity

import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.raltetix.core.base.BaseActivity
import com.raltetix.core.commonutils.LogUtils
import com.raltetix.core.commonutils.ToastUtils
import com.raltetix.core.utils.Constants
import com.raltetix.core.utils.RequestPermissionUtil
import com.raltetix.modulehome.R
import com.raltetix.request.download.DownloadListener
import com.raltetix.request.download.DownloadUtils
import com.tencent.smtt.sdk.TbsReaderView

import java.io.File

/**
 * 文档阅读页面
 */
class ReaderActivity : BaseActivity(), TbsReaderView.ReaderCallback {

    private var mReaderView: TbsReaderView? = null
    private var url: String? = null
    /**
     * Request code that onRequestPermissionsResult matches to pick out this screen's storage
     * request; any other code is passed to super.
     */
    private val REQUEST_PERMISSION_READER = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reader)
        mReaderView = TbsReaderView(this, this)
        findViewById<FrameLayout>(R.id.reader_layout)?.addView(
            mReaderView,
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
        )
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener { finish() }
        url = intent?.getStringExtra("url")
        // With an empty or missing url, nothing is requested or downloaded, so the title stays
        // unset and only the back button does anything.
        if (TextUtils.isEmpty(url)) return
        // Both storage permissions are requested under REQUEST_PERMISSION_READER. The listener's
        // callBack starts the download, and a prompt answered with this code starts it from
        // onRequestPermissionsResult instead.
        RequestPermissionUtil.request(this,
            REQUEST_PERMISSION_READER,
            object : RequestPermissionUtil.RequestListener {
                override fun callBack() {
                    LogUtils.i("onCreate.curThread${Thread.currentThread()}")
                    downloadFile(url!!)
                }
            }, RequestPermissionUtil.WRITE_EXTERNAL_STORAGE,
            RequestPermissionUtil.READ_EXTERNAL_STORAGE
        )

    }

    private fun downloadFile(path: String) {
        val uri = Uri.parse(path)
        LogUtils.i("port=${uri.authority} host=${uri.host} path=${uri.path}")
        val split = path.split("/")
        val fileName = if (split.isNotEmpty()) split.get(split.size - 1) else split[0]
        findViewById<TextView>(R.id.tv_title)?.text = fileName
        // The same name serves as the title, the saved file name and, later, the source of the
        // extension in getFileType.
        DownloadUtils(downloadListener).download(path, Constants.TEMP_PATH, fileName)

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == REQUEST_PERMISSION_READER) {
            // One denied permission, or an empty result array, shows the no-permission toast and
            // skips the download.
            if (grantResults.isNotEmpty()) {
                for (grantRet in grantResults) {
                    if (grantRet != PackageManager.PERMISSION_GRANTED) {
                        ToastUtils.showNotPermissionsToast(this)
                        return
                    }
                }
                downloadFile(url!!)
                LogUtils.i("onRequestPermissionsResult.curThread${Thread.currentThread()}")
            } else {
                ToastUtils.showNotPermissionsToast(this)
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private val downloadListener = object : DownloadListener {
        override fun onStartDownload() {
        }

        override fun onProgress(p: Int) {
            LogUtils.d("ReaderActivity", "DownloadListener.onProgress---$p")

        }

        // filePath is wherever the downloader saved the file; if nothing exists there, a toast
        // replaces the reader.
        override fun onFinishDownload(filePath: String) {
            val file = File(filePath)
            if (file.exists()) {
                openFile(file)
            } else {
                ToastUtils.showToast(this@ReaderActivity, "文件查找失败")

            }
        }

        override fun onFail(errorInfo: String?) {
        }

    }

    private fun openFile(file: File) {
        LogUtils.d("ReaderActivity.openFile filePath=${file.path}")

        // The reader view takes its input as a Bundle holding the keys filePath and tempPath.
        val bundle = Bundle()
        bundle.putString("filePath", file.path)

        val sdCardDir = Environment.getExternalStorageDirectory()
        bundle.putString("tempPath", sdCardDir.path)

        // preOpen is given the extension taken from the name, and its result decides between
        // opening the file and showing the unsupported-type toast.
        var result = mReaderView?.preOpen(getFileType(file.name), false)
        LogUtils.d("查看文档---$result")

        if (result!!) {
            mReaderView?.openFile(bundle)

        } else {
            ToastUtils.showToast(this, "暂不支持的文件类型")
        }
    }

    /**
     * Returns the text after the last dot, so "report.v2.docx" gives "docx". An empty name or a
     * name without a dot gives "", and so does a name ending in ".".
     */
    private fun getFileType(fileName: String): String {
        if (TextUtils.isEmpty(fileName)) {
            LogUtils.d("ReaderActivity", "fileName---->null")
            return ""
        }
        LogUtils.d("ReaderActivity", "fileName:$fileName")
        val i = fileName.lastIndexOf('.')
        if (i <= -1) {
            LogUtils.d("ReaderActivity", "i <= -1")
            return ""
        }
        LogUtils.d("ReaderActivity", "fileName.substring(i + 1)------>" + fileName.substring(i + 1))
        return fileName.substring(i + 1)
    }

    override fun onCallBackAction(p0: Int?, p1: Any?, p2: Any?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // The reader view's onStop runs when the activity is destroyed, after super.onDestroy.
        mReaderView?.onStop()
    }
}
