/*
 * Profile that UserInfoManager keeps by Java serialization in ACache; phone and head image may be
 * null.
 */
package com.raltetix.core.bean

import java.io.Serializable

data class UserInfoBean(
    val nickName: String,
    val gender: Int,
    val mobilePhone: String?,
    val headImage: String?,
    val isBindQQ: Boolean,
    val isBindWeChat: Boolean,
    val isBindSina: Boolean
) : Serializable
