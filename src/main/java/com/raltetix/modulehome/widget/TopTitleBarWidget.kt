/*
 * Builds the app's top bar once, at construction, from the nav config held in
 * GlobalConfig.navBean. A styleType of 1 inflates the weather layout and any other value inflates
 * the search layout; a null nav inflates nothing. Both layouts take their background color from
 * nav.backgroundColor, load the logo with Glide, show an optional ribbon icon and route to the
 * search screen. After construction, setCity puts a city in the weather layout and fetches its
 * forecast, while scan clicks are passed to the listener from setItemClickListener.
 */
package com.raltetix.modulehome.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.raltetix.core.bean.Nav
import com.raltetix.core.bean.WeatherBean
import com.raltetix.core.commonutils.LogUtils
import com.raltetix.core.manager.ActivityIntentHelper
import com.raltetix.core.utils.CityUtils
import com.raltetix.core.utils.GlobalConfig
import com.raltetix.modulehome.R
import com.raltetix.modulehome.activity.SwitchWeatherCityActivity
import com.raltetix.request.RetrofitFactory
import com.raltetix.request.net.BaseObserver
import com.raltetix.request.service.ApiService
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** 顶部状态栏控件 */
class TopTitleBarWidget(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Read when a click happens, not when the bar is built, so it can be set after construction;
     * if it is null, a scan click does nothing.
     */
    private var itemClickListener: OnItemClickListener? = null

    /**
     * The config is read only here, so a later change to navBean does not rebuild the bar.
     */
    init {
        val nav = GlobalConfig.navBean
        nav?.let {
            LogUtils.d("Logger", "TopTitleBarAdapterBinding.init nav=$nav")
            if (it.styleType == 1) {
                initWeatherTypeBar(nav)
            } else {
                initSearchTypeBar(nav)
            }
        }
    }

    private fun initSearchTypeBar(nav: Nav) {
        val view =
                LayoutInflater.from(context).inflate(R.layout.view_top_title_bar_search, this, true)
        // Color.parseColor throws IllegalArgumentException if backgroundColor is not a parsable
        // color string.
        view.findViewById<LinearLayout>(R.id.ll_top_title)
                .setBackgroundColor(Color.parseColor(nav.backgroundColor))

        val logoHeight = context.resources.getDimensionPixelSize(R.dimen.dp_28)
        // The logo width is a multiple of its height: type 0 gives 3×, 1 a square, 2 gives 2×, and
        // any other value 3×. For example, if dp_28 resolves to 84 px, type 2 gives 168×84.
        val layoutParams = when (nav.logoSizeType) {
            0 -> LinearLayout.LayoutParams(logoHeight * 3, logoHeight)
            1 -> LinearLayout.LayoutParams(logoHeight, logoHeight)
            2 -> LinearLayout.LayoutParams(logoHeight * 2, logoHeight)
            else -> {
                LinearLayout.LayoutParams(logoHeight * 3, logoHeight)
            }
        }
        layoutParams.apply { leftMargin = context.resources.getDimensionPixelSize(R.dimen.dp_15) }
        view.findViewById<ImageView>(R.id.iv_logo).layoutParams = layoutParams
        Glide.with(context).load(nav.logo).into(view.findViewById(R.id.iv_logo))
        // A null ribbon counts as disabled, so the icon is hidden.
        if (nav.ribbon?.isEnabled == true) {
            Glide.with(context).load(nav.ribbon?.icon).into(view.findViewById(R.id.iv_right_func))
            view.findViewById<ImageView>(R.id.iv_right_func).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    ActivityIntentHelper.intent(nav.ribbon.funcSetting, "")
                }

            })
        } else {
            view.findViewById<ImageView>(R.id.iv_right_func).visibility = View.GONE
        }

        // The safe call skips the listener when the layout has no scan view; the click only
        // forwards to itemClickListener.
        view.findViewById<ImageView>(R.id.iv_scan)?.setOnClickListener {  itemClickListener?.onScanClick() }
        view.findViewById<TextView>(R.id.btn_search)?.setOnClickListener { ARouter.getInstance().build("/home/SearchActivity").navigation() }
    }

    private fun initWeatherTypeBar(nav: Nav) {
        val view =
                LayoutInflater.from(context)
                        .inflate(R.layout.view_top_title_bar_weather, this, true)
        view.findViewById<ConstraintLayout>(R.id.cl_top_title)
                .setBackgroundColor(Color.parseColor(nav.backgroundColor))

        // The icon shows this fixed weather type until a weather response replaces it in
        // requestWeather.
        val weatherType = "晴"

        CityUtils.setHomeWeatherImage(view.findViewById(R.id.iv_weather_icon), weatherType)
        view.findViewById<TextView>(R.id.tv_weather_city)
                .setOnClickListener {
                    val toCityIntent = Intent()
                    toCityIntent.setClass(context, SwitchWeatherCityActivity::class.java)
                    (context as Activity).startActivityForResult(toCityIntent, 1001)
                }

        val tvCity = view.findViewById<TextView>(R.id.tv_weather_city)

        tvCity.setText(CityUtils.getCity(null))

        Glide.with(context).load(nav.logo).into(view.findViewById(R.id.center_logo))
        if (nav.ribbon?.isEnabled == true) {
            // Visibility is set explicitly here, while the else branch hides the ribbon.
            view.findViewById<ImageView>(R.id.iv_ribbon).visibility = View.VISIBLE
            Glide.with(context).load(nav.ribbon?.icon).into(view.findViewById(R.id.iv_ribbon))
            view.findViewById<ImageView>(R.id.iv_ribbon).setOnClickListener {
                ActivityIntentHelper.intent(nav.ribbon.funcSetting, "") }
        } else {
            view.findViewById<ImageView>(R.id.iv_ribbon).visibility = View.GONE
        }
        view.findViewById<ImageView>(R.id.iv_search)?.setOnClickListener { ARouter.getInstance().build("/home/SearchActivity").navigation() }
    }

    fun setItemClickListener(listener: OnItemClickListener?) {
        this.itemClickListener = listener
    }

    interface OnItemClickListener {
        fun onScanClick()
    }

    fun setCity(city: String?) {
        // TextUtils.isEmpty is true for both null and "", so city is non-null when the !! below
        // runs. On the search layout this call does nothing, because tv_weather_city is only in
        // the weather layout.
        if (!TextUtils.isEmpty(city) && GlobalConfig.navBean?.styleType == 1) {
            val cityTv = findViewById<TextView>(R.id.tv_weather_city)
            cityTv?.text = city
            requestWeather(city!!)
        }
    }

    private fun requestWeather(city: String) {
        val cityCode = CityUtils.getCityCode(city).toInt()
        RetrofitFactory.getInstance()
                .createApi(ApiService::class.java)
                .getWeather(cityCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<WeatherBean>() {
                    override fun onSuccees(data: WeatherBean) {
                        // Safe calls skip views that are absent. For example, tempMin 12 and
                        // tempMax 20 display as "12℃~20℃".
                        findViewById<TextView>(R.id.text_temp)?.text = "${data.tempMin}℃~${data.tempMax}℃"
                        CityUtils.setHomeWeatherImage(
                            findViewById(R.id.iv_weather_icon),
                            data.type
                        )
                    }
                })
    }
}
