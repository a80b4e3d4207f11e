/*
 * Result contract that splits success from failure; a failure carries a code and a message.
 */
package com.raltetix.qcmedia.sdk.listener

/**
 * 请求结果，在主线程回调
 */
interface CallBack<T> {
    fun onSuccess(result: T)

    fun onFailure(code: Int, msg: String)
}
