/*
 * An RxJava observer that routes each result to onSuccees or onFailure. An unsuccessful Retrofit
 * Response, or an HttpException, has its error body parsed into ErrorBean. Any other throwable
 * passes on its own message.
 */
package com.raltetix.request.net

import com.google.gson.Gson
import com.raltetix.core.commonutils.LogUtils
import com.raltetix.request.bean.ErrorBean
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response

/**
 * 请求结果：成功交给 onSuccees，HTTP 错误的 {"message": ...} 解析为 ErrorBean 交给 onFailure
 */
abstract class BaseObserver<T : Any> : Observer<T> {

    abstract fun onSuccees(data: T)

    open fun onFailure(error: ErrorBean) {
        LogUtils.e("BaseObserver", "onFailure ${error.message}")
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: T) {
        // Services that return Response<T> reach onNext even on HTTP errors, so those errors are
        // caught here.
        if (t is Response<*> && !t.isSuccessful) {
            onFailure(parse(t.errorBody(), t.message()))
        } else {
            onSuccees(t)
        }
    }

    override fun onError(e: Throwable) {
        onFailure(if (e is HttpException) parse(e.response()?.errorBody(), e.message()) else ErrorBean(e.message))
    }

    override fun onComplete() {
    }

    /**
     * When the body is null, unreadable or not JSON, the result falls back to ErrorBean(default);
     * reading it consumes the body.
     */
    private fun parse(body: ResponseBody?, default: String?): ErrorBean {
        return try {
            Gson().fromJson(body!!.string(), ErrorBean::class.java)
        } catch (e: Exception) {
            ErrorBean(default)
        }
    }
}
