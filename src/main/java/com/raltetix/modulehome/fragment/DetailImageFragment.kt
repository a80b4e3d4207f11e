package com.raltetix.modulehome.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.raltetix.modulehome.R

/**
 * 图集：左右翻看图片与说明
 */
class DetailImageFragment : BaseDetailFragment(R.layout.fragment_detail_image) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val images = detail.imageArticleDetail
        val description = view.findViewById<TextView>(R.id.tv_description)
        val pager = view.findViewById<ViewPager>(R.id.pager)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = images.size

            override fun isViewFromObject(view: View, any: Any) = view == any

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(container.context)
                Glide.with(this@DetailImageFragment).load(images[position].url).into(image)
                container.addView(image)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
                container.removeView(any as View)
            }
        }
        viewModel.currentPage.observe(viewLifecycleOwner) {
            description.text = "${it + 1}/${images.size}  ${images[it].description}"
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                viewModel.currentPage.value = position
            }
        })
        pager.currentItem = viewModel.currentPage.value!!
    }
}
