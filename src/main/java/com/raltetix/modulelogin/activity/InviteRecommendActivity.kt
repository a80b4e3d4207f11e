/*
 * Builds its screen in code as a vertical stack of three views. A text view shows the user's own
 * invite code once getInvite succeeds. An input takes an inviter's code. A submit button posts
 * that code, then toasts either the server's message on failure or a success note.
 */
package com.raltetix.modulelogin.activity

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.raltetix.core.base.BaseActivity
import com.raltetix.core.commonutils.ToastUtils
import com.raltetix.request.RetrofitFactory
import com.raltetix.request.net.apiService
import com.raltetix.request.net.request

/**
 * 推荐有礼：我的邀请码，以及填写邀请人的邀请码
 */
@Route(path = "/user/InviteRecommendActivity")
class InviteRecommendActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWhiteStatusBarColor()
        val code = TextView(this)
        val input = EditText(this)
        input.hint = "填写邀请人的邀请码"
        val submit = Button(this)
        submit.text = "提交"
        submit.setOnClickListener {
            // Sends the input exactly as typed; an empty field is still posted.
            apiService().postInviteCode(RetrofitFactory.conversionBody(mapOf("inviteCode" to input.text.toString())))
                .request({ ToastUtils.showToast(this, it.message.orEmpty()) }) { ToastUtils.showToast(this, "提交成功") }
        }
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(40, 40, 40, 40)
        // The order of the list fixes the on-screen order from top to bottom.
        for (view in listOf(code, input, submit)) layout.addView(view)
        setContentView(layout)
        // Requested after the views exist so the callback can write into code; until it returns
        // the text view stays empty, and it stays empty if the call fails.
        apiService().getInvite().request { code.text = "我的邀请码：${it.inviteCode}" }
    }
}
