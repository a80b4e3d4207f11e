/*
 * Supplies city data and weather icons. getCityList parses the bundled regions.json asset once,
 * flattens each top-level entry's children into the shared cityList and sorts it; later calls
 * return that cached list. getCityCode looks names up in that list and loads it on demand through
 * the application context. getCity picks a city name from the saved selection, then the located
 * city, then a fixed default. The two weather methods map a Chinese weather description to a
 * drawable, with home or mine icon variants for most cases.
 */
package com.raltetix.core.utils

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import com.raltetix.core.R
import com.raltetix.core.app.BaseApplication
import com.raltetix.core.bean.CityCodeBean
import com.raltetix.core.commonutils.ACache
import com.raltetix.core.commonutils.LogUtils
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Collections

object CityUtils {

    /**
     * Shared cache filled by getCityList. It holds only the children of the top-level entries in
     * regions.json, never the top-level entries themselves, and it stays empty until a load
     * succeeds.
     */
    val cityList = ArrayList<CityCodeBean>()

    fun getCityList(context: Context): List<CityCodeBean>? {
        try {
            // The asset is parsed again only while the list is still empty, for example after an
            // earlier IOException.
            if (cityList.isNotEmpty()) {
                return cityList
            }
            val startTime = System.currentTimeMillis()
            val inputReader = InputStreamReader(context.assets.open("regions.json"), "UTF-8")
            val bufReader = BufferedReader(inputReader)
            val lineBuffer = StringBuilder()
            // Lines are joined without separators. For JSON this is harmless, because the line
            // breaks are only whitespace between tokens.
            var line = bufReader.readLine()
            while (line!=null) {
                lineBuffer.append(line)
                line = bufReader.readLine()
            }
            bufReader.close()
            inputReader.close()
            // Each top-level array entry contributes its children. For example, entries holding 16
            // and 11 children give a 27-item cityList.
            val provinces = Gson().fromJson<Array<CityCodeBean>>(lineBuffer.toString(), Array<CityCodeBean>::class.java)
            provinces.forEach {
                cityList.addAll(it.children)
            }
            // ChineseCharComparator fixes the final order, so lookups and UI lists do not follow
            // the file order.
            Collections.sort(cityList, ChineseCharComparator())
            LogUtils.i("CityUtils.getCityList cityList.size=" + cityList.size + " ,time=" + (System.currentTimeMillis() - startTime) + " fitstItem=" + cityList[0].name)
            return cityList
        } catch (e: IOException) {
            return null
        }

    }

    /**
     * The saved choice under KEY_CACHE_SELECT_CITY wins, then locationCity, then the hard-coded
     * default. An empty string counts as absent at both steps, so getCity(null) with nothing saved
     * returns the default.
     */
    fun getCity(locationCity:String?):String{
        val selectCity = ACache().getString("KEY_CACHE_SELECT_CITY")
        if(!TextUtils.isEmpty(selectCity)){
            return selectCity!!
        }else if(!TextUtils.isEmpty(locationCity)){
            return locationCity!!
        }
        return "合肥"
    }

    /**
     * A linear scan returns the code of the first exact name match. An unknown name, or a list
     * that could not be loaded, yields the fixed fallback code.
     */
    fun getCityCode(name:String):String{
        if(cityList.isEmpty()) {
            getCityList(BaseApplication.instance)
        }
        cityList.forEach {
            if(it.name == name){
                return it.code
            }
        }
        return "340100"//合肥市的code
    }

    /**
     * Weather strings that are not listed leave the ImageView's current image unchanged. Sunny,
     * cloudy and overcast share their drawables with setMineWeatherImage.
     */
    fun setHomeWeatherImage(imageView: ImageView, weather: String) {
        when (weather) {
            "晴" -> {
                imageView.setImageResource(R.drawable.ic_weather_qing)
            }
            "多云" -> {
                imageView.setImageResource(R.drawable.ic_weather_duoyun)
            }
            "阴天" -> {
                imageView.setImageResource(R.drawable.ic_weather_ying)
            }
            "小雨" -> {
                imageView.setImageResource(R.drawable.ic_weather_xiaoyu_home)
            }
            "中雨" -> {
                imageView.setImageResource(R.drawable.ic_weather_zhongyu_home)
            }
            "大雨" -> {
                imageView.setImageResource(R.drawable.ic_weather_dayu_home)
            }
            "暴雨" -> {
                imageView.setImageResource(R.drawable.ic_weather_baoyu_home)
            }
            "小雪" -> {
                imageView.setImageResource(R.drawable.ic_weather_xiaoxue_home)
            }
            "中雪" -> {
                imageView.setImageResource(R.drawable.ic_weather_zhongxue_home)
            }
            "大雪" -> {
                imageView.setImageResource(R.drawable.ic_weather_daxue_home)
            }
            "暴雪" -> {
                imageView.setImageResource(R.drawable.ic_weather_baoxue_home)
            }
            "雨夹雪" -> {
                imageView.setImageResource(R.drawable.ic_weather_yujiaxue_home)
            }
            "阵雨" -> {
                imageView.setImageResource(R.drawable.ic_weather_zhenyu_home)
            }
            "雷阵雨" -> {
                imageView.setImageResource(R.drawable.ic_weather_leizhenyu_home)
            }
            "台风" -> {
                imageView.setImageResource(R.drawable.ic_weather_taifeng_home)
            }
            "雾霾" -> {
                imageView.setImageResource(R.drawable.ic_weather_wumai_home)
            }
        }
    }
    /**
     * Same keys as setHomeWeatherImage, but from rain onward it uses the mine drawable variants.
     */
    fun setMineWeatherImage(imageView: ImageView, weather: String) {
        when (weather) {
            "晴" -> {
                imageView.setImageResource(R.drawable.ic_weather_qing)
            }
            "多云" -> {
                imageView.setImageResource(R.drawable.ic_weather_duoyun)
            }
            "阴天" -> {
                imageView.setImageResource(R.drawable.ic_weather_ying)
            }
            "小雨" -> {
                imageView.setImageResource(R.drawable.ic_weather_xiaoyu_mine)
            }
            "中雨" -> {
                imageView.setImageResource(R.drawable.ic_weather_zhongyu_mine)
            }
            "大雨" -> {
                imageView.setImageResource(R.drawable.ic_weather_dayu_mine)
            }
            "暴雨" -> {
                imageView.setImageResource(R.drawable.ic_weather_baoyu_mine)
            }
            "小雪" -> {
                imageView.setImageResource(R.drawable.ic_weather_xiaoxue_mine)
            }
            "中雪" -> {
                imageView.setImageResource(R.drawable.ic_weather_zhongxue_mine)
            }
            "大雪" -> {
                imageView.setImageResource(R.drawable.ic_weather_daxue_mine)
            }
            "暴雪" -> {
                imageView.setImageResource(R.drawable.ic_weather_baoxue_mine)
            }
            "雨夹雪" -> {
                imageView.setImageResource(R.drawable.ic_weather_yujiaxue_mine)
            }
            "阵雨" -> {
                imageView.setImageResource(R.drawable.ic_weather_zhenyu_mine)
            }
            "雷阵雨" -> {
                imageView.setImageResource(R.drawable.ic_weather_leizhenyu_mine)
            }
            "台风" -> {
                imageView.setImageResource(R.drawable.ic_weather_taifeng_mine)
            }
            "雾霾" -> {
                imageView.setImageResource(R.drawable.ic_weather_wumai_mine)
            }
        }
    }
}
