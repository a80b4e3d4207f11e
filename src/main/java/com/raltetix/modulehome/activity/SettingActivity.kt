/*
 * Settings screen that shows the combined cache size, mirrors the app's notification permission on
 * a switch, and offers feedback, cache clearing and navigation to the privacy and about pages. The
 * layout receives a ClickProxy under BR.click, so its methods handle the screen's buttons.
 * onCreate measures the cache once and syncs the switch. onResume syncs the switch again, so a
 * permission change made in system settings shows when the user returns. The cache size is the
 * internal cache folder plus the external one when storage is mounted, formatted by getFormatSize.
 */
package com.raltetix.modulehome.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.NotificationManagerCompat

import com.raltetix.core.app.BaseApplication
import com.raltetix.core.base.BaseMVVMActivity
import com.raltetix.core.commonutils.GlideCacheUtil
import com.raltetix.core.commonutils.SharePreferenceHelper
import com.raltetix.core.view.SlipButton
import com.raltetix.modulehome.BR
import com.raltetix.modulehome.R
import com.raltetix.modulehome.dialog.MsgSendDialog
import com.raltetix.modulehome.viewmodel.SettingViewModel
import com.raltetix.request.utils.HostApi
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

@Route(path = "/home/SettingActivity")
class SettingActivity : BaseMVVMActivity<SettingViewModel>() {

    override fun getLayoutResource(): Int {
        return R.layout.activity_setting
    }

    override fun getViewModelClass(): Class<SettingViewModel> {
        return SettingViewModel::class.java
    }

    override fun getBindingParams(): MutableMap<Int, Any> {
        return  mutableMapOf<Int,Any>().apply {
            put(BR.click,ClickProxy())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWhiteStatusBarColor()
        // A failure while measuring or showing the cache size is only logged, so the switch below
        // is still synced.
        try {
            showCacheSize()

        } catch (e: Exception) {
            e.printStackTrace()
        }

       getNotice()

    }

    private fun getNotice() {
        val notificationsEnabled=NotificationManagerCompat.from(this).areNotificationsEnabled()
        // The switch shows whether notifications are enabled for the app at the system level.
        findViewById<SlipButton>(R.id.slip_button).setCheck(notificationsEnabled)
        findViewById<SlipButton>(R.id.slip_button).setOnChangedListener(object :
            SlipButton.OnChangedListener{
            // The new check state is not used: any toggle opens the app's system details page,
            // where the user changes the permission, and onResume then reads it back.
            override fun OnChanged(CheckState: Boolean) {
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                val uri: Uri =
                    Uri.fromParts("package", BaseApplication.instance.packageName, null)
                intent.data = uri
                startActivity(intent)

            }
        }
        )

    }

    private fun showCacheSize() {
        var cacheSize = getFolderSize(cacheDir)
        // The external cache is counted only when external storage reports mounted; otherwise only
        // the internal cache is shown.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            cacheSize += getFolderSize(externalCacheDir)
        }

        findViewById<TextView>(R.id.tv_cache_num).text = getFormatSize(cacheSize.toDouble())
    }

    /**
     * Sums file lengths recursively. A null file, or a null listFiles() result for a non-directory
     * or unreadable path, throws inside the try and is only logged, so that subtree adds whatever
     * was summed before the failure, usually 0.
     */
    fun getFolderSize(file: File?): Long {
        var size: Long = 0
        try {
            requireNotNull(file)

            for (child in file.listFiles()) {
                size += if (child.isDirectory) {
                    getFolderSize(child)
                } else {
                    child.length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }

   /**
    * Divides by 1024 one step at a time and uses the first unit whose next step would fall below
    * 1, rounded half-up to two decimals; byte counts are not rounded. For 1,572,864 bytes,
    * kiloByte is 1536 and megaByte is 1.5, neither below 1, but gigaByte is, so the result is
    * "1.50MB". For 500 bytes the result is "500.0Byte".
    */
   fun getFormatSize(size: Double): String {
        val kiloByte=size/1024
        if(kiloByte < 1){
            return size.toString()+"Byte"
        }
        val megaByte=kiloByte/1024
        if(megaByte < 1){
            return BigDecimal(kiloByte.toString()).setScale(2, RoundingMode.HALF_UP)
                .toPlainString()+"KB"
        }
        val gigaByte:Double  =megaByte/1024
        if(gigaByte < 1){
            return BigDecimal(megaByte.toString()).setScale(2, RoundingMode.HALF_UP)
                .toPlainString()+"MB"
        }
        val teraByte =gigaByte/1024
        if(teraByte < 1){
            return BigDecimal(gigaByte.toString()).setScale(2, RoundingMode.HALF_UP)
                .toPlainString()+"GB"
        }
        return BigDecimal(teraByte).setScale(2, RoundingMode.HALF_UP).toPlainString()+"TB"
    }

    override fun onResume() {
        super.onResume()

        // Runs again on every return to the screen, so the switch follows changes made in system
        // settings.
        getNotice()
    }
    inner class ClickProxy{
        /**
         * 返回
         */
        fun back(){
            finish()
        }

        /**
         * 意见反馈
         */
        fun gotoFeedback(){
            MsgSendDialog.builder(this@SettingActivity)
                .setHint("意见反馈")
                .setMessageListener(object :MsgSendDialog.OnMessageListener{
                    override fun onSend(content: String?) {
                        // A null content throws here, before anything is stored.
                        requireNotNull(content)
                        // Feedback is only kept locally under the "userfeedback" key, and each
                        // send replaces the earlier text.
                        SharePreferenceHelper.putValue("userfeedback", content)
                        Toast.makeText(
                            BaseApplication.instance,
                            "提交成功",
                            Toast.LENGTH_LONG
                        ).show()
                    }


                })
                .build()
                .show()
        }

        /**
         * 清除缓存
         */
        fun clear(){
            val dbAlertDialog = AlertDialog.Builder(this@SettingActivity)
            dbAlertDialog.setMessage("你确定清空缓存吗")
                .setPositiveButton("清除",
                    DialogInterface.OnClickListener { _, _ ->
                        GlideCacheUtil.getInstance().clearImageAllCache()
                        // Measures again after Glide's image cache is cleared, so the label shows
                        // what still remains in both cache folders.
                        showCacheSize()
                        Toast.makeText(this@SettingActivity,
                            "清理成功", Toast.LENGTH_SHORT).show()
                    })
                .setNegativeButton("取消", null)
            dbAlertDialog.create().show()
        }



        /**
         * 跳转 隐私协议页面
         */
        fun gotoPrivacyAgreement(){
            // Passes the privacy URL as the "INTENT_PAGE_URL" extra, which WebViewActivity's
            // injector copies into its url field.
            ARouter.getInstance()
                .build("/home/WebViewActivity")
                .withString("INTENT_PAGE_URL", HostApi.privacyAgreement)
                .navigation()
        }

        /**
         * 跳转到 关于我们页面
         */
        fun gotoAboutUs(){
            ARouter.getInstance().build("/home/AboutUsActivity").navigation()
        }



    }
}
