package com.umeng.socialize

import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * Stand-in for the Umeng share SDK (not served): how a share ends.
 */
interface UMShareListener {
    fun onStart(media: SHARE_MEDIA?)

    fun onResult(media: SHARE_MEDIA?)

    fun onError(media: SHARE_MEDIA?, t: Throwable?)

    fun onCancel(media: SHARE_MEDIA?)
}
