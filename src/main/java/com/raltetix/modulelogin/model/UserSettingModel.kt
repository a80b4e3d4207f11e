/*
 * Sends avatar, profile and third-party binding changes to the server. Each request is built
 * fresh, runs on an RxJava io thread and is delivered on the Android main thread to an observer
 * that receives the caller's MutableLiveData along with the values sent. Avatar changes take two
 * steps: UploadManager uploads the file, and on success its returned image path is sent through
 * requestChangeUserInfo. That second request also carries the nickname and gender currently held
 * in the LiveData. The class keeps no state of its own between calls.
 */
package com.raltetix.modulelogin.model

import androidx.lifecycle.MutableLiveData

import com.raltetix.core.bean.UserInfoBean
import com.raltetix.core.commonutils.LogUtils
import com.raltetix.request.RetrofitFactory
import com.raltetix.request.UploadManager
import com.raltetix.request.service.ApiService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

class UserSettingModel {
    /**
     * 上传头像，上传完成后更新服务器头像字段
     */
    fun uploadHeadImg(path:String, userInfoData:MutableLiveData<UserInfoBean>) {
        // A new UploadManager is created for every upload, so concurrent uploads do not share a
        // listener.
        val uploadManager = UploadManager()
        uploadManager.upload(path,object : UploadManager.OnUploadListener{
            // When isSuccess is false, only the log line runs, and the LiveData and server profile
            // stay untouched.
            override fun onCompletion(isSuccess: Boolean, imagePath: String) {
                LogUtils.i("UploadManager.onCompletion $isSuccess")
                if (isSuccess){
                    // The `!!` throws if the LiveData holds no user when the upload finishes, so a
                    // value must be set before uploading.
                    val userInfoBean=userInfoData.value!!
                    // 上传完成后更新用户信息中的头像
                    requestChangeUserInfo(imagePath, userInfoBean.nickName, userInfoBean.gender, userInfoData)
                }
            }

            override fun onProgress(progress: Double) {

            }

        })
    }

    /**
     * 修改个人信息：头像、昵称、性别
     */
    fun requestChangeUserInfo(headImg: String, nickName: String, gender: Int, userInfoData: MutableLiveData<UserInfoBean>) {
        // All three fields are always sent together, so changing one field resends the other two
        // with the values passed in.
        val jsonObject = JSONObject()
        jsonObject.put("headImage", headImg)
        jsonObject.put("nickName", nickName)
        jsonObject.put("gender", gender)
        // The body is the JSON text of the object; the observer gets the LiveData plus the sent
        // values to apply to the result.
        RetrofitFactory.getInstance().createApi(ApiService::class.java).putUserInfo(RetrofitFactory.conversionBody(jsonObject.toString())).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RequestChangeUserInfoObserver(userInfoData,headImg, nickName, gender))
    }

     /**
     * 绑定第三方平台接口
     * @param platform 需要绑定的平台
     * @param accessToken 授权token
     * @param openId 用户id
     * @param appId appId或者appKey
     */
    fun bindThirdAppTask(platform: Int, accessToken: String, openId: String, appId: String, userInfoData: MutableLiveData<UserInfoBean>) {
        // Binding sends a map rather than a JSONObject, through the map overload of
        // conversionBody, with the four credentials under the keys shown.
        val paramsMap: MutableMap<String, Any> = HashMap()
        paramsMap["platformType"] = platform
        paramsMap["accessToken"] = accessToken
        paramsMap["openId"] = openId
        paramsMap["appId"] = appId
        RetrofitFactory.getInstance().createApi(ApiService::class.java)
                .putBindThirdParty(RetrofitFactory.conversionBody(paramsMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BindThirdAppTaskObserver(userInfoData,platform))
    }

    /**
     * 解绑平台账号
     */
    fun unBindThirdParty(platformType: Int, userInfoData:MutableLiveData<UserInfoBean>) {
        // Unbinding needs only the platform type; the observer also receives it to know which
        // binding was removed.
        val paramsMap: MutableMap<String, Any> = HashMap()
        paramsMap["platformType"] = platformType
        RetrofitFactory.getInstance().createApi(ApiService::class.java)
                .putUnBindThirdParty(RetrofitFactory.conversionBody(paramsMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UnBindThirdPartyObserver(userInfoData, platformType))
    }

}
