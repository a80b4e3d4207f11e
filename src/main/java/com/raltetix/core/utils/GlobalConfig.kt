/*
 * Holds site settings in memory; until init runs, nav and tabbar are null and the defaults apply.
 */
package com.raltetix.core.utils

import android.graphics.Color
import com.raltetix.core.bean.ConfigBean
import com.raltetix.core.bean.Nav
import com.raltetix.core.bean.Slide
import com.raltetix.core.bean.Tabbar

/**
 * 站点配置，启动页拿到 ConfigBean 后 init
 */
object GlobalConfig {
    var navBean: Nav? = null
    var tabbar: Tabbar? = null
    var slide = Slide(1)
    private var themeColor = "#E62129"

    fun init(config: ConfigBean) {
        navBean = config.nav
        tabbar = config.tabbar
        slide = config.slide
        themeColor = config.themeColor
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it can't parse.
     */
    fun themeColor(): Int = Color.parseColor(themeColor)
}
