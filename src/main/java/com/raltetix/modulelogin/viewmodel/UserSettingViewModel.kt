/*
 * Backs the user settings screen. It seeds userInfoData from UserInfoManager when constructed and
 * passes that same LiveData to UserSettingModel for avatar, profile and binding requests. It also
 * turns stored values into display labels. Because the model's avatar upload reads the current
 * user from this LiveData, the seed in init is what later requests build on.
 */
package com.raltetix.modulelogin.viewmodel

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.raltetix.core.base.BaseViewModel
import com.raltetix.core.bean.UserInfoBean
import com.raltetix.core.manager.UserInfoManager
import com.raltetix.modulelogin.model.UserSettingModel

class UserSettingViewModel : BaseViewModel() {

    /**
     * Lazy, so the model is created on the first request, not with the view model.
     */
    private val controller:UserSettingModel by lazy { UserSettingModel() }
    /**
     * The single LiveData that every request below reads from or reports into.
     */
    val userInfoData = MutableLiveData<UserInfoBean>()
    // 用户昵称
    val nickName = MutableLiveData<String>()

    init {
        // Whatever UserInfoManager returns becomes the value that the avatar upload later reads
        // with `!!`.
        userInfoData.value = UserInfoManager.getUserInfo()
    }

    /**
     * 手机号是否绑定，未绑定时提示立即绑定，已绑定时返回手机号
     * @return String
     */
    fun isPhoneBind():String{
        // A null user, a null phone and an empty phone all return the bind-now label; for example,
        // mobilePhone "" gives "立即绑定".
        return if (TextUtils.isEmpty(userInfoData.value?.mobilePhone)) "立即绑定" else userInfoData.value?.mobilePhone!!
    }

    /**
     * 上传头像，上传完成后更新服务器头像字段
     */
    fun uploadHeadImg(path:String) {
       controller.uploadHeadImg(path,userInfoData)
    }


    /**
     * 修改个人信息：头像、昵称、性别
     */
    fun requestChangeUserInfo(headImg: String, nickName: String, gender: Int) {
        controller.requestChangeUserInfo(headImg, nickName, gender, userInfoData)
    }


    /**
     * 绑定第三方平台接口
     * @param platform 需要绑定的平台
     * @param accessToken 授权token
     * @param openId 用户id
     * @param appId appId或者appKey
     */
    fun bindThirdAppTask(platform: Int, accessToken: String, openId: String, appId: String) {
       controller.bindThirdAppTask(platform, accessToken, openId, appId,userInfoData)
    }

    /**
     * 解绑平台账号
     */
    fun unBindThirdParty(platformType: Int) {
       controller.unBindThirdParty(platformType,userInfoData)
    }


    /**
     * Maps gender codes 1, 2 and 3 to fixed labels; any other code, such as 0, gives the not-set
     * label.
     */
    fun getSex(type: Int): String {
        return when (type) {
            1 -> "男"
            2 -> "女"
            3 -> "保密"
            else -> "未设置"
        }
    }

    /**
     * 第三方绑定状态
     * @param isBind Boolean
     * @return String
     */
    fun isQQBind(isBind: Boolean): String {
        // true gives the bound label, and false gives the same bind-now label that isPhoneBind
        // shows for a missing phone.
        return if (isBind) "已绑定" else "立即绑定"
    }

    /**
     * Same mapping as isQQBind; callers pass the platform's flag themselves.
     */
    fun isSinaBind(isBind: Boolean): String {
        return if (isBind) "已绑定" else "立即绑定"
    }

    /**
     * Same mapping again, kept separate per platform for binding from the view.
     */
    fun isWeChatBind(isBind: Boolean): String {
        return if (isBind) "已绑定" else "立即绑定"
    }

}
