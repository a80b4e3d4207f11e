/*
 * On a successful bind or unbind response, copies the current user info with one platform flag set
 * to bound, saves the copy and republishes it. Unknown platform codes save the info unchanged.
 */
package com.raltetix.modulelogin.model

import androidx.lifecycle.MutableLiveData
import com.raltetix.core.bean.UserInfoBean
import com.raltetix.core.manager.UserInfoManager
import com.raltetix.request.net.BaseObserver
import retrofit2.Response

/**
 * 绑定成功后更新用户的绑定状态。platform：1 微信，2 QQ，3 微博
 */
open class BindThirdAppTaskObserver(
    private val userInfoData: MutableLiveData<UserInfoBean>,
    private val platform: Int,
    private val bound: Boolean = true
) : BaseObserver<Response<Void>>() {

    override fun onSuccees(data: Response<Void>) {
        // Requires userInfoData to hold a value already; a null value throws here.
        val userInfo = userInfoData.value!!
        val updated = when (platform) {
            1 -> userInfo.copy(isBindWeChat = bound)
            2 -> userInfo.copy(isBindQQ = bound)
            3 -> userInfo.copy(isBindSina = bound)
            else -> userInfo
        }
        UserInfoManager.saveUserInfo(updated)
        userInfoData.value = updated
    }
}
