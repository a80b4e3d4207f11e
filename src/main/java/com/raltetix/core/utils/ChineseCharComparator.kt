/*
 * Orders CityCodeBean by name with a Collator for Locale.CHINA; children are not compared, so
 * equal names tie.
 */
package com.raltetix.core.utils

import com.raltetix.core.bean.CityCodeBean
import java.text.Collator
import java.util.Locale

/**
 * 按城市名称的拼音顺序排序
 */
class ChineseCharComparator : Comparator<CityCodeBean> {
    private val collator = Collator.getInstance(Locale.CHINA)

    override fun compare(o1: CityCodeBean, o2: CityCodeBean): Int {
        return collator.compare(o1.name, o2.name)
    }
}
