/*
 * Builds a column page in code: a title from the intent above a container that receives a
 * NewsListFragment. The intent must carry a FuncSetting under KEY_INTENT_FUNC_SETTING, because the
 * cast fails when that extra is missing.
 */
package com.raltetix.modulehome.activity

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.raltetix.core.base.BaseActivity
import com.raltetix.core.bean.FuncSetting
import com.raltetix.modulehome.R
import com.raltetix.modulehome.fragment.NewsListFragment

/**
 * 栏目页：标题与 FuncSetting 的 value 所指栏目的稿件列表
 */
@Route(path = "/home/CommonFragmentActivity")
class CommonFragmentActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWhiteStatusBarColor()
        val func = intent.getSerializableExtra("KEY_INTENT_FUNC_SETTING") as FuncSetting
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        val title = TextView(this)
        title.text = intent.getStringExtra("INTENT_PAGE_TITLE")
        title.textSize = 17f
        title.setPadding(40, 30, 40, 30)
        layout.addView(title)
        // The container needs R.id.container so the transaction below can find it.
        layout.addView(FrameLayout(this).apply { id = R.id.container })
        setContentView(layout)
        // The column id is FuncSetting.value parsed as an integer; a non-numeric value yields 0.
        supportFragmentManager.beginTransaction().add(R.id.container, NewsListFragment.newInstance(func.value.toIntOrNull() ?: 0)).commit()
    }
}
