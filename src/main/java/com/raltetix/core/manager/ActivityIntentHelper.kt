/*
 * Turns a FuncSetting into an ARouter navigation. intent reads the setting's type and sends it to
 * a generic fragment host, a plugin route table, a web view or a custom template page. In the
 * plugin table, values that match a fixed set of URIs open dedicated screens, some of them only
 * for a logged-in user. Any other plugin value falls back to the fragment host with the setting
 * attached.
 */
package com.raltetix.core.manager

import com.raltetix.core.bean.FuncSetting
import com.alibaba.android.arouter.launcher.ARouter

object ActivityIntentHelper {
    /**
     * A null func does nothing, and a type outside 1 to 4 is ignored without any navigation. Types
     * 1 and 4 build the same route with the same two extras.
     */
    fun intent(func: FuncSetting?, title: String?) {
        func?.let {
            when (it.type) {
                1 -> {
                    ARouter.getInstance().build("/home/CommonFragmentActivity").withString("INTENT_PAGE_TITLE", title)
                        .withSerializable("KEY_INTENT_FUNC_SETTING", it).navigation()
                }
                2 -> {
                    intentPlugn(it)
                }
                3 -> {
                    intentWebView(it.value)
                }
                4 -> {
                    intentCustomTemplate(it, title)
                }
            }
        }
    }

    /**
     * Each matched URI returns early, so the fallback at the end runs only for unmatched values.
     * For the login-gated entries, a logged-out user gets no navigation at all rather than the
     * fallback.
     */
    private fun intentPlugn(func: FuncSetting) {
        when (func.value) {
            "Aheading://Default/Setting" -> {
                //设置
                ARouter.getInstance().build("/home/SettingActivity").navigation()
                return
            }
            "Aheading://Default/MyCollection" -> {
                //我的收藏
                if (UserInfoManager.isLogin())
                    ARouter.getInstance().build("/home/CollectActivity").navigation()
                return
            }
            "Aheading://Default/RecommendCourteous" -> {
                //推荐有礼
                if (UserInfoManager.isLogin())
                    ARouter.getInstance().build("/user/InviteRecommendActivity").navigation()
                return
            }
            "Aheading://Default/MyComment" -> {
                //我的评论
                if (UserInfoManager.isLogin())
                    ARouter.getInstance().build("/user/MyCommentActivity").navigation()
                return
            }
            "Aheading://Default/MustLogin"->{//去登陆
                ARouter.getInstance().build("/user/LoginActivity").navigation()
                return
            }
        }
        ARouter.getInstance().build("/home/CommonFragmentActivity")
            .withSerializable("KEY_INTENT_FUNC_SETTING", func).navigation()
    }

    /**
     * Used by type 3, which passes the setting's value as the page URL.
     */
    fun intentWebView(url: String) {
        ARouter.getInstance().build("/home/WebViewActivity")
            .withString("INTENT_PAGE_URL", url).navigation()
    }

    fun intentCustomTemplate(func: FuncSetting, title: String?) {
        ARouter.getInstance().build("/home/CommonFragmentActivity")
            .withSerializable("KEY_INTENT_FUNC_SETTING", func)
            .withString("INTENT_PAGE_TITLE", title)
            .navigation()
    }
}
