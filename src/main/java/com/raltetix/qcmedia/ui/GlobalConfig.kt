/*
 * A process-wide mutable flag, exposed to Java as a static field.
 */
package com.raltetix.qcmedia.ui

object GlobalConfig {
    /** 当前稿件是否开启订阅 */
    @JvmField
    var isEnabledSubscribe = false
}
