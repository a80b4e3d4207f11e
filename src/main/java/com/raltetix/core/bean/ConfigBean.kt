package com.raltetix.core.bean

import java.io.Serializable

/**
 * 站点配置：主题色、顶部导航、底部标签栏与轮播图样式
 */
data class ConfigBean(
    val themeColor: String,
    val nav: Nav?,
    val tabbar: Tabbar?,
    val slide: Slide
) : Serializable
