/*
 * Lists city names from CityUtils and finishes with the tapped name in the result under KEY_CITY.
 * MainActivity reads that extra for request code 1001.
 */
package com.raltetix.modulehome.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.raltetix.core.base.BaseActivity
import com.raltetix.core.utils.CityUtils

/**
 * 选择天气城市，所选城市名作为结果返回
 */
class SwitchWeatherCityActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWhiteStatusBarColor()
        // A null city list shows an empty list.
        val names = CityUtils.getCityList(this).orEmpty().map { it.name }
        val listView = ListView(this)
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, names)
        listView.setOnItemClickListener { _, _, position, _ ->
            setResult(RESULT_OK, Intent().putExtra(KEY_CITY, names[position]))
            finish()
        }
        setContentView(listView)
    }

    companion object {
        const val KEY_CITY = "city"
    }
}
