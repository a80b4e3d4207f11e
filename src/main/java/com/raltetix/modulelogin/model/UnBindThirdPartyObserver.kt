package com.raltetix.modulelogin.model

import androidx.lifecycle.MutableLiveData
import com.raltetix.core.bean.UserInfoBean

/**
 * 解绑成功后更新用户的绑定状态
 */
class UnBindThirdPartyObserver(userInfoData: MutableLiveData<UserInfoBean>, platformType: Int) :
    BindThirdAppTaskObserver(userInfoData, platformType, false)
