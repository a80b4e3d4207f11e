/*
 * Shows the article's images in a pager.
 */
package com.raltetix.qcmedia.ui.fragment

import android.os.Bundle
import android.view.View
import com.raltetix.modulehome.adapter.ImagePagerAdapter
import com.raltetix.qcmedia.ui.R
import com.raltetix.qcmedia.ui.base.BaseNewDetailFragment

class DetailImageFragment : BaseNewDetailFragment(R.layout.fragment_detail_image) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Hides the layout's download control.
        view.findViewById<View>(R.id.tv_download).visibility = View.GONE
        // Starts at image 0 with an empty page callback; a null image list shows no pages.
        ImagePagerAdapter.show(view, article.imageArticleDetail.orEmpty(), 0) {}
    }
}
