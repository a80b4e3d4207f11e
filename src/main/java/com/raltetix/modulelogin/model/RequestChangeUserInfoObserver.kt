/*
 * After a profile change succeeds, copies the current user info with the new head image, nickname
 * and gender, saves it locally and republishes it.
 */
package com.raltetix.modulelogin.model

import androidx.lifecycle.MutableLiveData
import com.raltetix.core.bean.UserInfoBean
import com.raltetix.core.manager.UserInfoManager
import com.raltetix.request.net.BaseObserver
import retrofit2.Response

/**
 * 资料修改成功后更新本地的用户信息
 */
class RequestChangeUserInfoObserver(
    private val userInfoData: MutableLiveData<UserInfoBean>,
    private val headImg: String,
    private val nickName: String,
    private val gender: Int
) : BaseObserver<Response<Void>>() {

    override fun onSuccees(data: Response<Void>) {
        // Requires userInfoData to hold a value; every other field keeps its current value.
        val userInfo = userInfoData.value!!.copy(headImage = headImg, nickName = nickName, gender = gender)
        UserInfoManager.saveUserInfo(userInfo)
        userInfoData.value = userInfo
    }
}
