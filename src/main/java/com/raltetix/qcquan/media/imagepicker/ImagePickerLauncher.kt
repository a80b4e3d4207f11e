/*
 * Starts ImagePickerActivity for a result: with no option it only takes a photo; with an option it
 * shows the picker list.
 */
package com.raltetix.qcquan.media.imagepicker

import android.app.Activity
import android.content.Intent
import com.raltetix.qcquan.media.imagepicker.option.ImagePickerOption

/**
 * 打开选择器；选中的 GLImage 列表以 "extra_result_items" 回到 onActivityResult
 */
object ImagePickerLauncher {

    /** 拍一张照片 */
    fun takePhoto(activity: Activity, requestCode: Int) {
        // No EXTRA_OPTION is set, so the activity goes straight to the camera.
        activity.startActivityForResult(Intent(activity, ImagePickerActivity::class.java), requestCode)
    }

    /** 从设备的图片（与视频）中选择 */
    fun selectImage(activity: Activity, requestCode: Int, option: ImagePickerOption) {
        activity.startActivityForResult(Intent(activity, ImagePickerActivity::class.java).putExtra(ImagePickerActivity.EXTRA_OPTION, option), requestCode)
    }
}
