/*
 * Login screen whose form comes from activity_login and LoginViewModel, with no extra binding
 * params.
 */
package com.raltetix.modulelogin.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.raltetix.core.base.BaseMVVMActivity
import com.raltetix.modulehome.R
import com.raltetix.modulelogin.viewmodel.LoginViewModel

@Route(path = "/user/LoginActivity")
class LoginActivity : BaseMVVMActivity<LoginViewModel>() {

    override fun getLayoutResource() = R.layout.activity_login

    override fun getViewModelClass() = LoginViewModel::class.java

    override fun getBindingParams(): Map<Int, Any> = emptyMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWhiteStatusBarColor()
        // Any new user info value closes the screen, so a completed login returns to the previous
        // page.
        viewModel.userInfoData.observe(this) { finish() }
        // A failure only clears the logining flag and leaves the screen open for another attempt.
        viewModel.loginFailure.observe(this) { viewModel.logining.value = false }
    }
}
