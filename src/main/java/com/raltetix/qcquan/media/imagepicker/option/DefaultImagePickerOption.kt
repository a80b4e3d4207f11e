/*
 * Every setting keeps its base default: images only, single choice, one item.
 */
package com.raltetix.qcquan.media.imagepicker.option

/**
 * 默认设置：只选一张图片
 */
class DefaultImagePickerOption : ImagePickerOption() {
    companion object {
        fun getInstance(): ImagePickerOption = DefaultImagePickerOption()
    }
}
