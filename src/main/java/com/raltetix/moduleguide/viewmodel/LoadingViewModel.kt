/*
 * Holds the launch screen's state: a countdown in seconds driven by lifecycle callbacks, plus
 * three requests whose results land in LiveData. Failures from all three requests go to errorInfo.
 * The countdown runs on a main-thread Handler, so each LiveData value is set on the main thread.
 */
package com.raltetix.moduleguide.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.raltetix.core.base.BaseViewModel
import com.raltetix.core.bean.ConfigBean
import com.raltetix.core.commonutils.ACache
import com.raltetix.core.commonutils.LogUtils
import com.raltetix.core.utils.Constants
import com.raltetix.core.utils.GlobalConfig
import com.raltetix.request.bean.AppNavigatorsItem
import com.raltetix.request.bean.ErrorBean
import com.raltetix.request.net.apiService
import com.raltetix.request.net.request

class LoadingViewModel : BaseViewModel() {
    /** 倒计时秒数，页面可见时每秒减一 */
    val totalCountDownTime = MutableLiveData(3)
    val errorInfo = MutableLiveData<ErrorBean>()
    val globalConfig = MutableLiveData<ConfigBean>()
    val appNavigators = MutableLiveData<List<AppNavigatorsItem>>()

    private val handler = Handler(Looper.getMainLooper())
    private val countDown = object : Runnable {
        override fun run() {
            // Counts 3, 2, 1, 0 and reposts itself only while the result is above zero, so it
            // stops at 0 and never goes negative.
            val time = totalCountDownTime.value!! - 1
            totalCountDownTime.value = time
            if (time > 0) handler.postDelayed(this, 1000)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        // After onStop the countdown resumes from the remaining value; nothing is posted once it
        // has reached 0.
        if (totalCountDownTime.value!! > 0) handler.postDelayed(countDown, 1000)
    }

    override fun onStop(owner: LifecycleOwner) {
        // Removing the pending callback pauses the countdown while the screen is not visible.
        handler.removeCallbacks(countDown)
    }

    private fun onError(error: ErrorBean) {
        errorInfo.value = error
    }

    fun requestGuide() {
        apiService().getNavigators(mapOf("tenementId" to Constants.TENEMENT_ID)).request(::onError) { appNavigators.value = it }
    }

    fun requestGlobalConfig() {
        apiService().globalConfig(Constants.TENEMENT_ID).request(::onError) {
            ACache().put("KEY_CACHE_GLOBAL_CONFIG", it)
            // GlobalConfig is initialised before globalConfig is published, so it is ready by the
            // time observers of globalConfig run.
            GlobalConfig.init(it)
            globalConfig.value = it
        }
    }

    fun requestTenementConfig() {
        apiService().getTenementConfig(Constants.TENEMENT_ID).request(::onError) {
            LogUtils.i("LoadingViewModel.tenement=${it.name}")
        }
    }
}
