package com.raltetix.qcquan.media.model

import java.io.Serializable

/**
 * 选中的图片或视频
 */
data class GLImage(val path: String) : Serializable
