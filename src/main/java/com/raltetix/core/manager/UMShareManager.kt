/*
 * Builds share intents for UMShareAPI: plain text for web pages, and image intents from a URL
 * string, a Bitmap or a File, all ending in the private overload with an image stream URI.
 */
package com.raltetix.core.manager

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import java.io.File

/**
 * 友盟分享：网页与图片
 */
object UMShareManager {

    /**
     * Asks UMShareAPI whether the app for media is installed.
     */
    fun isInstall(activity: Activity, media: SHARE_MEDIA) = UMShareAPI.get(activity).isInstall(activity, media)

    fun shareWeb(activity: Activity, url: String, title: String, description: String, media: SHARE_MEDIA, listener: UMShareListener) {
        // The subject is the title; the text puts title, description and url on three lines.
        val content = Intent().setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, title)
            .putExtra(Intent.EXTRA_TEXT, "$title\n$description\n$url")
        UMShareAPI.get(activity).share(activity, media, content, listener)
    }

    fun shareImage(activity: Activity, url: String, media: SHARE_MEDIA, listener: UMShareListener) {
        // The string is parsed as a Uri as it is; nothing is downloaded.
        shareImage(activity, Uri.parse(url), media, listener)
    }

    fun shareImage(activity: Activity, bitmap: Bitmap, media: SHARE_MEDIA, listener: UMShareListener) {
        // insertImage saves the bitmap into the device's image store under the title share and
        // returns its URI as a string.
        val path = MediaStore.Images.Media.insertImage(activity.contentResolver, bitmap, "share", null)
        shareImage(activity, Uri.parse(path), media, listener)
    }

    fun shareImage(activity: Activity, file: File, media: SHARE_MEDIA, listener: UMShareListener) {
        shareImage(activity, Uri.fromFile(file), media, listener)
    }

    private fun shareImage(activity: Activity, uri: Uri, media: SHARE_MEDIA, listener: UMShareListener) {
        UMShareAPI.get(activity).share(activity, media, Intent().setType("image/*").putExtra(Intent.EXTRA_STREAM, uri), listener)
    }
}
