/*
 * Adds login-change detection and status bar helpers on top of the core BaseActivity.
 */
package com.raltetix.qcmedia.ui.base

import com.gyf.immersionbar.ImmersionBar
import com.raltetix.core.manager.UserInfoManager

/**
 * 回到页面时若刚刚登录，调用 loginSuccess
 */
open class BaseActivity : com.raltetix.core.base.BaseActivity() {
    /**
     * Captured when the activity is constructed, so a login completed before the first onResume
     * counts as new.
     */
    private var loggedIn = UserInfoManager.isLogin()

    override fun onResume() {
        super.onResume()
        val now = UserInfoManager.isLogin()
        // Fires only on a change from logged out to logged in; logging out just updates the flag.
        if (now && !loggedIn) loginSuccess()
        loggedIn = now
    }

    protected open fun loginSuccess() {
    }

    fun setWhiteStatusBarColor(darkFont: Boolean) {
        setStatusBarColor("#ffffff", darkFont, true)
    }

    fun setStatusBarColor(color: String, darkFont: Boolean, fitsSystemWindows: Boolean) {
        ImmersionBar.with(this).statusBarColor(color).statusBarDarkFont(darkFont).fitsSystemWindows(fitsSystemWindows).init()
    }
}
