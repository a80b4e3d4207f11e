/*
 * Builds a row of bottom tabs in the constructor from GlobalConfig.tabbar, one child view per bar
 * item, tinting the selected tab's icon and name with the theme color and all others with a fixed
 * unselected color. In style 2 the tab at extrudeIndex uses a separate layout with a rounded,
 * theme-colored background. A tap stores the tab index in currentItem, recolors every child
 * through switchSelectColor and reports the index and the item's type to the registered listener.
 */
package com.raltetix.modulehome.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.raltetix.core.commonutils.LogUtils
import com.raltetix.core.utils.GlobalConfig
import com.raltetix.modulehome.R
import com.bumptech.glide.Glide

/**
 * 底部导航栏
 */
class BottomNavigationWidget : LinearLayout {
    /**
     * Index of the highlighted tab; it matches the child index because children are added in item
     * order, and starting at 0 highlights the first tab.
     */
    private var currentItem = 0
    private var selectColor = 0
    private var unSelectColor = 0
    private var onItemClickListener: OnItemClickListener? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        orientation = HORIZONTAL
        unSelectColor = Color.parseColor("#C0C0C0")
        val tabbar = GlobalConfig.tabbar
        selectColor = GlobalConfig.themeColor()
        // With no tabbar configured, no children are added and the final switchSelectColor changes
        // nothing.
        tabbar?.let { bar->
            val items = bar.items
            LogUtils.d("Logger","BottomNavigationWidget.setBottomItem.itemsize=${items.size}")
            var i = 0
            for (item in items) {
                var view: View
                // Only style 2 uses the extruded center view, and only for the item whose index
                // equals extrudeIndex; it keeps weight 1 like the others but gets a fixed height
                // and a top margin from resources instead of matching the bar height.
                if (bar.styleType == 2 && i == bar.extrudeIndex) {
                    view = LayoutInflater.from(context).inflate(R.layout.view_bottom_navigation_center_view, this, false)
                    val lp = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    lp.weight = 1f
                    lp.height = context!!.resources.getDimensionPixelOffset(R.dimen.dp_60)
                    lp.topMargin = context.resources.getDimensionPixelOffset(R.dimen.dp_f12)
                    view.layoutParams = lp
                    val gradientDrawable = GradientDrawable()
                    gradientDrawable.shape = GradientDrawable.RECTANGLE
                    gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
                    gradientDrawable.cornerRadius = context.resources.getDimension(R.dimen.dp_60)
                    gradientDrawable.setColor(GlobalConfig.themeColor())
                    view.findViewById<View>(R.id.view_background).background = gradientDrawable
                    view.findViewById<ImageView>(R.id.iv_bottom_icon)?.setColorFilter(Color.WHITE)
                    Glide.with(context).load(item.icon).into(view.findViewById<ImageView>(R.id.transaction_main_tab3_icon))
                } else {
                    view = LayoutInflater.from(context).inflate(R.layout.view_bottom_navigation_item_view, this, false)
                    val tvName=view.findViewById<TextView>(R.id.tv_bottom_name)
                    tvName.text=item.name
                    Glide.with(context!!).load(item.icon).into(view.findViewById<ImageView>(R.id.iv_bottom_icon))
                }
                // A fixed copy of i, since i keeps changing after the listener is created.
                val pos=i
                view.setOnClickListener(object :OnClickListener{
                    override fun onClick(v: View) {
                        currentItem = pos
                        switchSelectColor()
                        if (null != onItemClickListener) {
                            onItemClickListener?.itemClick(pos,item.type)
                        }
                    }
                })
                // Icon-only mode hides the name wherever the inflated layout has one.
                if (bar.iconType == 2) {
                    view.findViewById<TextView>(R.id.tv_bottom_name)?.visibility = View.GONE
                }
                addView(view)
                i++
            }

        }
        switchSelectColor()
    }
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Only stores the color, so tabs are recolored on the next tap rather than right away.
     */
    fun setSelectColor(color: Int) {
        LogUtils.d("Logger","BottomNavigationWidget.setSelectColor.themeColor=$color")
        selectColor = color
    }

    /**
     * Tints the icon and name of each child by comparing its index with currentItem; the safe
     * calls skip children that lack either view.
     */
    private fun switchSelectColor() {
        val count = childCount
        for (i in 0 until count) {
            val view = getChildAt(i)
            if (i == currentItem) {
                view.findViewById<ImageView>(R.id.iv_bottom_icon)?.setColorFilter(selectColor)
                view.findViewById<TextView>(R.id.tv_bottom_name)?.setTextColor(selectColor)
            } else {
                view.findViewById<ImageView>(R.id.iv_bottom_icon)?.setColorFilter(unSelectColor)
                view.findViewById<TextView>(R.id.tv_bottom_name)?.setTextColor(unSelectColor)
            }
        }
    }


    /**
     * Receives the tapped tab's index and that item's type from the tabbar config.
     */
    interface OnItemClickListener {
        fun itemClick(pos: Int, type: Int)
    }
}
