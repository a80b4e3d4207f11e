/*
 * Serializable picker settings passed to ImagePickerActivity as an extra. Each setter returns
 * this, so calls chain. The properties can be changed only through these setters.
 */
package com.raltetix.qcquan.media.imagepicker.option

import java.io.Serializable

/**
 * 选择器的设置
 */
open class ImagePickerOption : Serializable {
    var showCamera = false
        private set
    var pickType = PickType.Image
        private set
    /** 可选视频的最长时长（秒） */
    var maxVideoDuration = 0
        private set
    var multiMode = false
        private set
    /**
     * Upper bound on checked rows; the picker enforces it on each click.
     */
    var selectMax = 1
        private set

    enum class PickType {
        Image, All
    }

    fun setShowCamera(showCamera: Boolean) = apply { this.showCamera = showCamera }

    fun setPickType(pickType: PickType) = apply { this.pickType = pickType }

    fun setMaxVideoDuration(seconds: Int) = apply { maxVideoDuration = seconds }

    fun setMultiMode(multiMode: Boolean) = apply { this.multiMode = multiMode }

    fun setSelectMax(selectMax: Int) = apply { this.selectMax = selectMax }
}
