/*
 * Pages through a list of images with Glide, one ImageView per page, and the companion's show
 * wires this into the image layout. show keeps a caption of position/total plus description in
 * step with the pager. It also reports each selected page to the caller.
 */
package com.raltetix.modulehome.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.raltetix.modulehome.R
import com.raltetix.request.bean.ImageArticleDetail

/**
 * 图集的图片页
 */
class ImagePagerAdapter(private val images: List<ImageArticleDetail>) : PagerAdapter() {

    override fun getCount() = images.size

    /**
     * Pages are keyed by the ImageView that instantiateItem returns.
     */
    override fun isViewFromObject(view: View, any: Any) = view == any

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = ImageView(container.context)
        Glide.with(image).load(images[position].url).into(image)
        container.addView(image)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        // Removes the same view that instantiateItem added.
        container.removeView(any as View)
    }

    companion object {
        /** 在 fragment_detail_image 中翻看图集，说明随页变化 */
        fun show(view: View, images: List<ImageArticleDetail>, page: Int, onPage: (Int) -> Unit) {
            val description = view.findViewById<TextView>(R.id.tv_description)
            val pager = view.findViewById<ViewPager>(R.id.pager)
            pager.adapter = ImagePagerAdapter(images)
            pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    description.text = "${position + 1}/${images.size}  ${images[position].description}"
                    // DetailImageFragment stores this index in its view model.
                    onPage(position)
                }
            })
            // page must be a valid index into a non-empty list, because the caption line below
            // reads images[page].
            pager.currentItem = page
            // Setting currentItem to the page already shown does not fire onPageSelected, so the
            // caption is also written here. For example, page 2 of 5 images reads 3/5 followed by
            // its description.
            description.text = "${page + 1}/${images.size}  ${images[page].description}"
        }
    }
}
