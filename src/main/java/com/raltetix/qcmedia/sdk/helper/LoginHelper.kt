/*
 * A login gate for actions that need an account. The route path must match the @Route that
 * LoginActivity declares.
 */
package com.raltetix.qcmedia.sdk.helper

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.raltetix.core.manager.UserInfoManager

object LoginHelper {

    /** 已登录返回 true；未登录时打开应用的登录页并返回 false */
    @JvmStatic
    fun isLogin(context: Context): Boolean {
        if (UserInfoManager.isLogin()) return true
        ARouter.getInstance().build("/user/LoginActivity").navigation(context)
        return false
    }
}
