/*
 * Shows a horizontally paged, auto-advancing carousel of SlideItem entries, each page an image
 * plus title that opens an article screen when tapped. setData picks a style type and calls
 * initView, which pads the list with a copy of the last item in front and the first at the end,
 * builds the ViewPager and optional IndicatorView, and starts the timer. A weakly referencing
 * Handler advances one page every FLIP_TIME ms and reposts itself, while the page-change listener
 * jumps silently from either padding copy to the real page it mirrors, so paging appears endless.
 * Touches and window attach or detach pause or resume the timer.
 */
package com.raltetix.modulehome.widget

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.launcher.ARouter
import com.raltetix.core.commonutils.LogUtils
import com.raltetix.core.utils.GlobalConfig
import com.raltetix.core.view.IndicatorView
import com.raltetix.core.widget.RoundRectLayout
import com.raltetix.modulehome.R
import com.raltetix.request.bean.SlideItem
import com.bumptech.glide.Glide

import java.lang.ref.WeakReference

class AutoGallery : ConstraintLayout {
    private var viewPager: ViewPager? = null
    private var indicatorView: IndicatorView? = null
    /**
     * Padded list built by initView: the caller's items plus one copy at each end, so once set its
     * size is always two more than the real count.
     */
    private var mDatas: List<SlideItem>? = null
    /**
     * Every pending flip message is posted here, so hasMessages is how startFlip and stopFlip know
     * whether the timer is running.
     */
    private val handler = WithoutLeakHandler(this)
    /**
     * Style switch read by initView and getSlideItem: 1 gets pager margins and a bottom-right
     * indicator, and any other value gets an indicator centred at the bottom.
     */
    private var type = 1
    /**
     * Applied to a title only when its page is built, so changing it affects only pages created
     * afterwards.
     */
    private var typeface: Typeface? = null



    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setTypeface(typeface: Typeface?) {
        this.typeface = typeface
    }

    /**
     * Takes the style from GlobalConfig.slide.styleType, where the other overload takes it from
     * the caller.
     */
    fun setData(slideItems : List<SlideItem>) {
        this.type = GlobalConfig.slide.styleType
        initView(slideItems)
    }

    fun setData(slideItems : List<SlideItem>, type : Int) {
        this.type = type
        initView(slideItems)
    }

    /**
     * Empty input returns before removeAllViews, so whatever carousel was shown before stays in
     * place.
     */
    private fun initView(slideItems : List<SlideItem>) {
        if (slideItems.isEmpty()) {
            return
        }
        removeAllViews()
        val pagerParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
        val indicatorParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        if (this.type == 1) {
            pagerParams.leftMargin = context.resources.getDimensionPixelSize(R.dimen.dp_15)
            pagerParams.rightMargin = context.resources.getDimensionPixelSize(R.dimen.dp_15)
            pagerParams.topMargin = context.resources.getDimensionPixelSize(R.dimen.dp_8)
            pagerParams.bottomMargin = context.resources.getDimensionPixelSize(R.dimen.dp_8)
            // Constraints reference this gallery's own id as the parent; constraining both left
            // and right in the other branch centres the indicator horizontally.
            indicatorParams.bottomToBottom = id
            indicatorParams.rightToRight = id
            indicatorParams.rightMargin = context.resources.getDimensionPixelSize(R.dimen.dp_30)
            indicatorParams.bottomMargin = context.resources.getDimensionPixelSize(R.dimen.dp_40)
        } else {
            indicatorParams.leftToLeft = id
            indicatorParams.bottomToBottom = id
            indicatorParams.rightToRight = id
            indicatorParams.bottomMargin = context.resources.getDimensionPixelSize(R.dimen.dp_10)
        }

        // Wrap the list with the last item in front and the first item at the end for endless paging
        val newSlideDatas = ArrayList(slideItems)
        val firstSlide = slideItems[0]
        val lastSlide = slideItems[slideItems.size - 1]
        // For [A, B, C] the padded list becomes [C, A, B, C, A]: position 0 mirrors C, position 4
        // mirrors A, and positions 1 to 3 are the real items.
        newSlideDatas.add(0, lastSlide)
        newSlideDatas.add(firstSlide)
        mDatas = newSlideDatas

        viewPager = ViewPager(context!!)
        viewPager!!.layoutParams = pagerParams

        // Keeps every padded page alive, so pages are not rebuilt while swiping.
        viewPager!!.offscreenPageLimit = mDatas!!.size
        viewPager!!.adapter = GalleryAdapter()
        viewPager!!.addOnPageChangeListener(pageChangeListener)
        addView(viewPager)

        // The real count is the size minus the two padding copies; dots appear only for two or
        // more real items, and indicatorView is cleared otherwise because getSlideItem checks it
        // when placing titles.
        if (mDatas!!.size - 2 > 1) {
            indicatorView = IndicatorView(context!!)
            indicatorView!!.setCount(mDatas!!.size - 2)
            indicatorView!!.layoutParams = indicatorParams
            addView(indicatorView)
        } else {
            indicatorView = null
        }
        // Position 1 is the first real item; position 0 would show the padding copy of the last
        // one.
        viewPager!!.setCurrentItem(1)
        startFlip()
    }

    /**
     * Down pauses the timer, up resumes it, and each move cancels and reposts the pending flip so
     * the 3000 ms countdown restarts; the return value still comes from the superclass.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        LogUtils.d("Logger","AutoGallery.onInterceptTouchEvent action = ${ev?.action}")
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            stopFlip()
        }
        if (ev != null && ev.action == MotionEvent.ACTION_UP) {
            startFlip()
        }
        if (ev != null && ev.action == MotionEvent.ACTION_MOVE) {
            stopFlip()
            startFlip()
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Builds one page for a padded position; padding copies get the same content and click target
     * as the real items they mirror.
     */
    private fun getSlideItem(position: Int) : View {
        val item = mDatas!![position]
        val view = LayoutInflater.from(context).inflate(R.layout.item_gallery_itemview, null)
        if (this.type == 1) {
            val lp = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            lp.topToTop = view.findViewById<ConstraintLayout>(R.id.item_title_layout).id
            lp.bottomToBottom = view.findViewById<ConstraintLayout>(R.id.item_title_layout).id
            lp.topMargin = context.resources.getDimensionPixelSize(R.dimen.dp_2)
            lp.leftMargin = context.resources.getDimensionPixelSize(R.dimen.dp_16)
            lp.rightMargin = context.resources.getDimensionPixelSize(R.dimen.dp_74)
            view.findViewById<TextView>(R.id.item_gallery_title).layoutParams = lp
            if (view is RoundRectLayout) {
                view.setRound(context.resources.getDimension(R.dimen.dp_6))
            }
        } else {
            // In the non-1 style the title is moved to the bottom of the title layout only when no
            // indicator is shown; otherwise the inflated layout's own placement is kept.
            if (indicatorView == null) {
                val lp = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                lp.bottomToBottom = view.findViewById<ConstraintLayout>(R.id.item_title_layout).id
                lp.bottomMargin = context.resources.getDimensionPixelSize(R.dimen.dp_10)
                lp.leftMargin = context.resources.getDimensionPixelSize(R.dimen.dp_16)
                lp.rightMargin = context.resources.getDimensionPixelSize(R.dimen.dp_16)
                view.findViewById<TextView>(R.id.item_gallery_title).layoutParams = lp
            }
        }

        view.findViewById<TextView>(R.id.item_gallery_title)?.typeface = typeface
        view.findViewById<TextView>(R.id.item_gallery_title)?.text = item.articleTitle
        Glide.with(context).load(item.imageUrl).into(view.findViewById<ImageView>(R.id.item_gallery_img))
        view.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // Type 16 opens the /home/ZhuantiNewsActivity route with the id and the
                // isContainClassify flag; every other type opens the detail route with id and
                // type.
                if (item.articleType == 16) {
                    ARouter.getInstance()
                            .build("/home/ZhuantiNewsActivity")
                            .withInt("id", item.articleId)
                            .withBoolean("isContainClassify", item.subjectArticleDetail.isContainClassify)
                            .navigation()
                } else {
                    ARouter.getInstance()
                            .build("/home/NewsDetailActivity")
                            .withInt("id", item.articleId)
                            .withInt("type", item.articleType)
                            .navigation()
                }
            }
        })

        return view
    }

    private val pageChangeListener = object:ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        // When scrolling settles on a padding copy (offset 0), jump without animation to the real
        // page it mirrors: with padded size 5, position 0 goes to 3 and position 4 goes to 1.
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            if (position == 0 && positionOffsetPixels == 0) {
                viewPager?.setCurrentItem(mDatas!!.size - 2, false)
            } else if (position == mDatas!!.size - 1 && positionOffsetPixels == 0) {
                viewPager?.setCurrentItem(1, false)
            }
        }

        // Converts the padded position to a real index before moving the dots; does nothing when
        // no indicator exists.
        override fun onPageSelected(position: Int) {
            indicatorView?.setSelectPosition(getRealPosition(position))
        }
    }

    /**
     * 启动轮播图片更新
     */
    fun startFlip() {
        // Because padding adds two entries, the size check passes whenever setData ran with a
        // non-empty list, including a single item; the hasMessages check keeps at most one flip
        // pending.
        if (mDatas != null && mDatas!!.size > 1) {
            if (!handler.hasMessages(TYPE_GET_LOCAL_FLIP)) {
                //轮播逻辑处理
                handler.sendEmptyMessageDelayed(TYPE_GET_LOCAL_FLIP, FLIP_TIME)
            }
        }
    }

    /**
     * 停止轮播图片更新
     */
    fun stopFlip() {
        // Removing the pending message halts the whole chain, since handleMessage is what posts
        // the next one.
        if (handler.hasMessages(TYPE_GET_LOCAL_FLIP)) {
            handler.removeMessages(TYPE_GET_LOCAL_FLIP)
        }
    }

    /**
     * Maps a padded position to an index into the caller's list: with padded size 5 (three real
     * items), 0 gives 2, 4 gives 0 and 2 gives 1.
     */
    private fun getRealPosition(position: Int): Int {
        var realItem = position
        val count = mDatas!!.size
        if (count > 1) {
            realItem = if (position == 0) {
                count - 3
            } else if (position == count - 1) {
                0
            } else {
                position - 1
            }
        }
        return realItem
    }

    /**
     * Serves the padded list; each page view is itself the key object that isViewFromObject
     * compares by equality.
     */
    inner class GalleryAdapter : PagerAdapter() {

        override fun isViewFromObject(view: View, o: Any): Boolean {
            return view == o
        }

        override fun getCount(): Int {
            return mDatas!!.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = getSlideItem(position)
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
            container.removeView(any as View)
        }
    }

    /**
     * Resumes the timer when the view returns to a window; startFlip does nothing until data is
     * set.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startFlip()

    }

    /**
     * Stops posting while the view is off screen.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopFlip()
    }

    /**
     * Runs on the Looper of the thread that creates it and holds the gallery only through a
     * WeakReference; once the gallery is collected, messages are dropped and nothing is reposted,
     * which ends the loop.
     */
    private class WithoutLeakHandler(gallery: AutoGallery) : Handler() {
        private val galleryReference = WeakReference(gallery)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == TYPE_GET_LOCAL_FLIP) {//翻到下一页并安排下一次轮播
                val gallery = galleryReference.get()
                val adapter = gallery?.viewPager?.adapter
                if (adapter != null) {
                    // Advances one page with animation, and onPageScrolled then corrects a landing
                    // on a padding copy; CURRENT_POSITION lives in the companion, so every
                    // AutoGallery instance writes the same value.
                    CURRENT_POSITION = gallery!!.viewPager!!.currentItem
                    CURRENT_POSITION++
                    gallery.viewPager!!.setCurrentItem(CURRENT_POSITION)
                }
                // Reposts even when no adapter is set yet, so the timer runs until stopFlip or
                // collection.
                gallery?.handler?.sendEmptyMessageDelayed(TYPE_GET_LOCAL_FLIP, FLIP_TIME)
            }
        }
    }

    companion object {

        /**
         * Delay in milliseconds between automatic page advances.
         */
        const val FLIP_TIME = 3000L
        const val TYPE_GET_LOCAL_FLIP = 100
        var CURRENT_POSITION: Int = 0
    }

}
