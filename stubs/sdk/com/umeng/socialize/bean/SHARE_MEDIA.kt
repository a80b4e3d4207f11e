package com.umeng.socialize.bean

/**
 * Stand-in for the Umeng share SDK (not served): the platforms the app shares to, with their apps' packages.
 */
enum class SHARE_MEDIA(val packageName: String) {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"),
    SINA("com.sina.weibo"),
    DINGTALK("com.alibaba.android.rimet")
}
