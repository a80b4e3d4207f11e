package com.raltetix.qcmedia.sdk.bean

/**
 * 点赞的记录，取消点赞时用
 */
data class StatisticsBean(val recordId: Int)
