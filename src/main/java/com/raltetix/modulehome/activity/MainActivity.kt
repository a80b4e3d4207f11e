package com.raltetix.modulehome.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.raltetix.core.base.BaseMVVMActivity
import com.raltetix.core.base.BaseViewModel
import com.raltetix.modulehome.R
import com.raltetix.modulehome.widget.BottomNavigationWidget

@Route(path = "/home/MainActivity")
class MainActivity : BaseMVVMActivity<BaseViewModel>() {

    override fun getLayoutResource() = R.layout.activity_main

    override fun getViewModelClass() = BaseViewModel::class.java

    override fun getBindingParams(): Map<Int, Any> = emptyMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWhiteStatusBarColor()
        val bottomBar = findViewById<BottomNavigationWidget>(R.id.bottom_bar)
        globalViewModel.themeColor.observe(this) { bottomBar.setSelectColor(it) }
    }
}
