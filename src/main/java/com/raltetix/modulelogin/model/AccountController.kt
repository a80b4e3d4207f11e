/*
 * Runs login in two steps. A login call returns a token, then loadUserInfo saves it, fetches the
 * user info, saves that and publishes it to userInfoData. Account login and third-party login
 * share the second step. Only account login reports failures, through loginFailure, and it does so
 * for both steps.
 */
package com.raltetix.modulelogin.model

import androidx.lifecycle.MutableLiveData
import com.raltetix.core.bean.TokenBean
import com.raltetix.core.bean.UserInfoBean
import com.raltetix.core.manager.UserInfoManager
import com.raltetix.request.RetrofitFactory
import com.raltetix.request.bean.ErrorBean
import com.raltetix.request.net.apiService
import com.raltetix.request.net.request

/**
 * 登录：取得 token 后加载用户信息
 */
class AccountController {

    fun requestLogin(params: Map<String, Any>, userInfoData: MutableLiveData<UserInfoBean>, loginFailure: MutableLiveData<ErrorBean>) {
        apiService().postLogin(RetrofitFactory.conversionBody(params))
            .request({ loginFailure.value = it }) { loadUserInfo(it, userInfoData, loginFailure) }
    }

    fun checkThreePlatTask(platformType: Int, accessToken: String, openId: String, appId: String, userInfoData: MutableLiveData<UserInfoBean>) {
        val params = mapOf("platformType" to platformType, "accessToken" to accessToken, "openId" to openId, "appId" to appId)
        // No failure handler is given and failure is passed as null, so third-party login errors
        // reach neither LiveData.
        apiService().postThirdPartyLogin(RetrofitFactory.conversionBody(params)).request { loadUserInfo(it, userInfoData, null) }
    }

    private fun loadUserInfo(token: TokenBean, userInfoData: MutableLiveData<UserInfoBean>, failure: MutableLiveData<ErrorBean>?) {
        // The token is saved before the info request is sent, and it stays saved even if that
        // request fails.
        UserInfoManager.saveToken(token.token)
        apiService().getUserInfo().request({ failure?.value = it }) {
            UserInfoManager.saveUserInfo(it)
            userInfoData.value = it
        }
    }
}
