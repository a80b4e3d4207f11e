/*
 * Shows the image set through ImagePagerAdapter.show, starting at the shared currentPage and
 * writing each new page back to it. This lets a recreated fragment reopen at the same image;
 * currentPage must be non-null.
 */
package com.raltetix.modulehome.fragment

import android.os.Bundle
import android.view.View
import com.raltetix.modulehome.R
import com.raltetix.modulehome.adapter.ImagePagerAdapter

/**
 * 图集：左右翻看图片与说明，可下载当前图片
 */
class DetailImageFragment : BaseDetailFragment(R.layout.fragment_detail_image) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ImagePagerAdapter.show(view, detail.imageArticleDetail, viewModel.currentPage.value!!) { viewModel.currentPage.value = it }
    }
}
