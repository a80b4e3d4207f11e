package com.raltetix.core.utils

object Constants {
    /** 站点编号 */
    const val TENEMENT_ID = 1
}
