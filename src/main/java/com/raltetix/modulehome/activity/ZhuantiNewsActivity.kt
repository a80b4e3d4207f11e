/*
 * Hosts one news-subject fragment in a container layout. It chooses NewsSubjectsFragment or
 * NewsSubjectFragment by the injected isContainClassify flag and passes the injected id as the
 * "articleId" argument.
 */
package com.raltetix.modulehome.activity

import android.os.Bundle

import com.raltetix.core.base.BaseActivity
import com.raltetix.core.base.BaseMVVMFragment
import com.raltetix.modulehome.R
import com.raltetix.modulehome.fragment.NewsSubjectFragment
import com.raltetix.modulehome.fragment.NewsSubjectsFragment
import com.raltetix.modulehome.viewmodel.NewsSubjectViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/home/ZhuantiNewsActivity")
class ZhuantiNewsActivity : BaseActivity() {

    // Filled from the "id" extra by the ARouter injector
    @JvmField
    var id: Int = 0

    @JvmField
    var isContainClassify: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before id and isContainClassify are read below, or they keep 0 and false.
        ARouter.getInstance().inject(this)
        setWhiteStatusBarColor()
        setContentView(R.layout.activity_fragment)
        val bundle = Bundle()
        bundle.putInt("articleId", id)
        val f: BaseMVVMFragment<NewsSubjectViewModel> = if (isContainClassify) NewsSubjectsFragment() else NewsSubjectFragment()
        f.arguments = bundle
        // The fragment is added only on first creation. After a recreation the fragment manager
        // restores the earlier fragment, and adding another would stack a second copy.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.container, f).commit()
    }
}
