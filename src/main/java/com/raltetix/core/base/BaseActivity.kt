/*
 * Base activity that registers each instance with ActivityStackManager from onCreate to onDestroy,
 * sets the status bar through ImmersionBar, and checks login before an action, opening the login
 * page through ARouter when there is none.
 */
package com.raltetix.core.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.raltetix.core.manager.ActivityStackManager
import com.raltetix.core.manager.UserInfoManager

open class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStackManager.getManager().addActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityStackManager.getManager().removeActivity(this)
    }

    fun setWhiteStatusBarColor() {
        // A white bar takes dark icons, so the status icons stay visible on it.
        setStatusBarColor("#ffffff", true)
    }

    fun setStatusBarColor(color: String, darkFont: Boolean) {
        ImmersionBar.with(this).statusBarColor(color).statusBarDarkFont(darkFont).init()
    }

    /**
     * 未登录时打开登录页并返回 false
     */
    fun isLogin(): Boolean {
        if (UserInfoManager.isLogin()) return true
        ARouter.getInstance().build("/user/LoginActivity").navigation()
        return false
    }
}
