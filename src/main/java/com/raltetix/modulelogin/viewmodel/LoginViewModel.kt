/*
 * Holds the login form state and forwards login and third-party account checks to
 * AccountController. Each call passes the shared LiveData so results arrive in userInfoData, or in
 * loginFailure for a failed login. The phone and password fields are ObservableFields that the
 * view writes into before login is called.
 */
package com.raltetix.modulelogin.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData

import com.raltetix.core.base.BaseViewModel
import com.raltetix.core.bean.UserInfoBean
import com.raltetix.modulelogin.model.AccountController
import com.raltetix.request.bean.ErrorBean

/**
 * Des: 登录
 */
class LoginViewModel : BaseViewModel() {

    /**
     * One controller per view model; every request from it shares the same LiveData targets.
     */
    private val registerController: AccountController = AccountController()

    var userInfoData: MutableLiveData<UserInfoBean> = MutableLiveData()

    var loginFailure: MutableLiveData<ErrorBean> = MutableLiveData()
    /**
     * Set to true when login starts; nothing in this class sets it back.
     */
    var logining: MutableLiveData<Boolean> = MutableLiveData()

    //用户输入的手机号码
    var mobileNum = ObservableField<String>()
    //用户输入的密码
    var password = ObservableField<String>()

    /**
     * 登录
     */
    fun login() {
        val paramsMap: MutableMap<String, Any> = HashMap()
        // The `!!` throws if the field was never set, while an empty string is still sent as is.
        paramsMap["mobilePhone"] = mobileNum.get()!!
        paramsMap["password"] = password.get()!!
        logining.value = true
        registerController.requestLogin(paramsMap , userInfoData, loginFailure)
    }

    /**
     * 校验第三方平台账号
     */
    fun checkThreePlatTask(platformType: Int, accessToken: String, openId: String, appId: String) {
        // Only userInfoData is passed here, so check results land there and logining is not
        // touched.
        registerController.checkThreePlatTask(platformType, accessToken, openId, appId, userInfoData)
    }

}
