/*
 * Shortcuts for API calls: apiService creates ApiService from the shared Retrofit, and request
 * subscribes so the work runs on the io scheduler and the callbacks run on the main thread.
 */
package com.raltetix.request.net

import com.raltetix.request.RetrofitFactory
import com.raltetix.request.bean.ErrorBean
import com.raltetix.request.service.ApiService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun apiService(): ApiService = RetrofitFactory.getInstance().createApi(ApiService::class.java)

/**
 * 在 io 线程请求，结果回到主线程：成功交给 success，失败交给 failure
 */
fun <T : Any> Observable<T>.request(failure: (ErrorBean) -> Unit = {}, success: (T) -> Unit) {
    subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : BaseObserver<T>() {
            override fun onSuccees(data: T) {
                success(data)
            }

            override fun onFailure(error: ErrorBean) {
                // The base class logs the error first, then the caller's failure runs; by default
                // that failure does nothing.
                super.onFailure(error)
                failure(error)
            }
        })
}
