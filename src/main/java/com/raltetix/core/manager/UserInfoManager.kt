/*
 * Each call makes a new ACache and reads or writes the file, so nothing is held in memory.
 */
package com.raltetix.core.manager

import com.raltetix.core.bean.UserInfoBean
import com.raltetix.core.commonutils.ACache

/**
 * 登录用户的 token 与资料，保存在 ACache 中，重启后仍在
 */
object UserInfoManager {
    private const val KEY_TOKEN = "KEY_CACHE_TOKEN"
    private const val KEY_USER_INFO = "KEY_CACHE_USER_INFO"

    fun getToken(): String? = ACache().getString(KEY_TOKEN)

    fun saveToken(token: String) {
        ACache().put(KEY_TOKEN, token)
    }

    fun getUserInfo(): UserInfoBean? = ACache().getAsObject(KEY_USER_INFO) as? UserInfoBean

    fun saveUserInfo(userInfo: UserInfoBean) {
        ACache().put(KEY_USER_INFO, userInfo)
    }

    /**
     * Logged in means a cached String token exists; an unreadable token file counts as logged out.
     */
    fun isLogin(): Boolean = getToken() != null
}
