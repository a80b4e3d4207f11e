/*
 * Runs the launch screen. After checking that this is a root launch with a network, it wires
 * LiveData observers on LoadingViewModel and puts the permission requests behind protocol consent.
 * Once permissions return, permissionSuccessEvent starts the X5 kernel and the push SDK and asks
 * the view model for guide, global and tenant config. Main navigation needs both a countdown at
 * zero and a global config; whichever comes last calls intentMain, and a cached config can stand
 * in when the countdown ends first.
 */
package com.raltetix.moduleguide.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.viewpager.widget.PagerAdapter
import com.raltetix.core.base.BaseMVVMActivity
import com.raltetix.core.bean.ConfigBean
import com.raltetix.core.commonutils.ACache
import com.raltetix.core.commonutils.LogUtils
import com.raltetix.core.commonutils.NetworkUtils
import com.raltetix.core.commonutils.ToastUtils
import com.raltetix.core.manager.ActivityStackManager
import com.raltetix.core.utils.GlobalConfig
import com.raltetix.core.utils.RequestPermissionUtil
import com.raltetix.moduleguide.BR
import com.raltetix.moduleguide.R
import com.raltetix.moduleguide.dialog.ProtocolDialog
import com.raltetix.moduleguide.viewmodel.LoadingViewModel
import com.raltetix.request.bean.ErrorBean
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.igexin.sdk.PushManager
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsDownloader

class LoadingActivity : BaseMVVMActivity<LoadingViewModel>() {
    @JvmField
    var REQUEST_PERMISSION_LOADING = 0
    /**
     * Backing list for GuidePagerAdapter; the pager shows exactly as many pages as this list
     * holds.
     */
    private val imageviews = ArrayList<ImageView>()
    private val guidePagerAdapter = GuidePagerAdapter()

    override fun getViewModelClass(): Class<LoadingViewModel> {
        return LoadingViewModel::class.java
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_loading
    }

    /**
     * Keyed by the generated BR id, so the layout's adapter variable receives guidePagerAdapter.
     */
    override fun getBindingParams(): Map<Int, Any> {
        val map = LinkedHashMap<Int, Any>()
        map[BR.adapter] = guidePagerAdapter
        return map
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When another activity already sits below this one in the task, the splash closes at once
        // and none of the setup below runs.
        if(!isTaskRoot) {
            // Not the root Activity of its task: finish it.
            finish()
            return
        }
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) { //判断当前activity是不是所在任务栈的根,为FLAG_ACTIVITY_BROUGHT_TO_FRONT时说明不是根
            finish()
            return
        }
        // Without a network, the network settings path is taken and setup stops here, so this
        // instance registers no observers and makes no requests.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            NetworkUtils.setNetworkMethod(this)
            return
        }
        ImmersionBar.with(this).fullScreen(true).init()
        lifecycle.addObserver(viewModel)
        val cache = ACache()
        // A countdown of 0 goes to main if the config has already arrived. Otherwise a cached
        // ConfigBean is pushed into globalConfig, and that observer then sees the zero countdown
        // and calls intentMain.
        viewModel.totalCountDownTime.observe(this, object: Observer<Int>{
            override fun onChanged(integer: Int?) {
                if (integer != null && integer == 0) {
                    if (viewModel.globalConfig.value != null) {
                        intentMain()
                    } else {
                        val configBean: ConfigBean? =
                            cache.getAsObject("KEY_CACHE_GLOBAL_CONFIG") as? ConfigBean
                        if (configBean != null) {
                            viewModel.globalConfig.value = configBean
                            GlobalConfig.init(configBean)
                        }
                    }
                }
            }

        })
        // Any request error shows its message and closes the splash without opening the main
        // screen.
        viewModel.errorInfo.observe(this, object: Observer<ErrorBean>{
            override fun onChanged(bean: ErrorBean) {
                ToastUtils.showToast(this@LoadingActivity,bean.message.toString())
                finish()
            }

        })
        viewModel.globalConfig.observe(this, object: Observer<ConfigBean>{
            override fun onChanged(configBean: ConfigBean) {
                // The theme color goes into the shared globalViewModel before any navigation.
                globalViewModel.themeColor.value = Color.parseColor(configBean.themeColor)
                val value = viewModel.totalCountDownTime.value
                if (value != null && value == 0) {
                    intentMain()
                }
            }
        })
        viewModel.appNavigators.observe(this, Observer {
            globalViewModel.appNavigators.value = it
        })
        // 必须经过协议同意才能请求权限
        if (cache.getBoolean("Protocol_isAgree", false)){
            RequestPermissionUtil.request(this, REQUEST_PERMISSION_LOADING, object :
                RequestPermissionUtil.RequestListener {
                override fun callBack() {
                    permissionSuccessEvent()
                }
            }, RequestPermissionUtil.WRITE_EXTERNAL_STORAGE, RequestPermissionUtil.READ_EXTERNAL_STORAGE)
        }else{
            // On first run the dialog decides. Agreeing requests the same storage permissions as
            // the saved-consent path, while refusing finishes every activity and ends the process.
            val dialog = ProtocolDialog(this)
            dialog.setItemClickListener(object : ProtocolDialog.OnItemClickListener {
                override fun onClick(isAgree: Boolean) {
                    if (isAgree) {
                        RequestPermissionUtil.request(this@LoadingActivity, REQUEST_PERMISSION_LOADING, object :
                            RequestPermissionUtil.RequestListener {
                            override fun callBack() {
                                permissionSuccessEvent()
                            }
                        }, RequestPermissionUtil.WRITE_EXTERNAL_STORAGE, RequestPermissionUtil.READ_EXTERNAL_STORAGE)
                    } else {
                        ActivityStackManager.getManager().finishAllActivity()
                        System.exit(0)
                    }
                }
            })
            dialog.show()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any result for this request code is treated as success whatever grantResults holds, so
        // loading continues even when access is denied.
        if (requestCode == REQUEST_PERMISSION_LOADING) {
            permissionSuccessEvent()
        }
    }


    /**
     * Reached from both consent paths, either through the listener or the permission result. It
     * starts the three view model requests that feed the observers in onCreate.
     */
    fun permissionSuccessEvent() {
        initX5() //加载X5内核
        initGetPush() //初始化个推
        viewModel.requestGuide()
        viewModel.requestGlobalConfig()
        viewModel.requestTenementConfig()
    }

    private fun intentMain() {
        // The lock plus the isFinishing check stop a skip click and the observer paths from
        // opening MainActivity twice, because finish sets isFinishing on the first pass.
        synchronized(this) {
            LogUtils.d("Logger", "LoadingActivity.intentMain() Activity.isFinishing=$isFinishing")
            if (!isFinishing) {
                ARouter.getInstance().build("/home/MainActivity").navigation()
                finish()
            }
        }
    }

    /**
     * Skips both the countdown and the config wait, going straight to intentMain.
     */
    fun clickSkip(view: View) {
        Log.d("Logger", "LoadingActivity.ClickProxy.intent")
        intentMain()
    }


    /**
     * 加载x5内核
     */
    private fun initX5() {
        // If X5 fails to load, TbsDownloader.needDownload is asked to check for a kernel download.
        // The core-init callback does nothing.
        val cb: QbSdk.PreInitCallback = object : QbSdk.PreInitCallback {
            override fun onViewInitFinished(x5Loaded: Boolean) { // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                LogUtils.d("BaseApplication", " onViewInitFinished is $x5Loaded")
                if (!x5Loaded) {
                    TbsDownloader.needDownload(applicationContext, false)
                }
            }

            override fun onCoreInitFinished() {}
        }
        QbSdk.initX5Environment(applicationContext, cb)
        // Passed to QbSdk.initTbsSettings to turn on the speedy class loader and the dex loader
        // service options.
        val map : MutableMap<String, Any> = HashMap()
        map.put("use_speedy_classloader", true)
        map.put("use_dexloader_service", true)
        QbSdk.initTbsSettings(map)
    }

    private fun initGetPush() {
        PushManager.getInstance().initialize(this)
    }

    /**
     * Pages come straight from imageviews. instantiateItem returns the page view itself as the key
     * object, so isViewFromObject compares the two directly and destroyItem detaches that same
     * view.
     */
    inner class GuidePagerAdapter: PagerAdapter(){
        override fun isViewFromObject(view: View, any: Any): Boolean {
            return view == any
        }

        override fun getCount(): Int {
            return imageviews.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = imageviews[position]
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
            container.removeView(any as View)
        }

    }
}
