/*
 * Builds a vertical header that stacks up to three optional sections: a fixed-height slide
 * gallery, a grid gallery for a module, and a flipper for a flash report preceded by a thin grey
 * divider. setData only appends children and never clears earlier ones, so calling it twice stacks
 * a second copy of every section.
 */
package com.raltetix.modulehome.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.raltetix.modulehome.R
import com.raltetix.request.bean.FlashReport
import com.raltetix.request.bean.Module
import com.raltetix.request.bean.SlideItem

class NewsHeaderView(context: Context?) : LinearLayout(context) {

    init {
        orientation = VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Sections are appended in a fixed order: slides, then module, then flash report. A null or
     * empty slide list, or a null or disabled module or report, skips only that section.
     */
    fun setData(slides: List<SlideItem>?, module: Module?, flashReport: FlashReport?) {
        if (slides != null && slides.isNotEmpty()) {
            val height = context.resources.getDimensionPixelOffset(R.dimen.dp_210)
            val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, height)
            val gallery = AutoGallery(context, null)
            // A fixed id means a second call adds another view with the same id, and findViewById
            // returns only the first.
            gallery.id = R.id.gallery
            gallery.setData(slides)
            gallery.layoutParams = layoutParams
            addView(gallery)
        }

        if (module != null && module.isEnabled) {
            val gallery = GridGallery(context, null)
            val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            gallery.setPadding(0, 0, 0, context.resources.getDimensionPixelOffset(R.dimen.dp_10))
            gallery.layoutParams = layoutParams
            addView(gallery)
            gallery.setData(module)
        }

        if (flashReport != null && flashReport.isEnabled) {
            // This thin bar, filled with color_f8f8f8, separates the flipper from the sections
            // above it.
            val height = context.resources.getDimensionPixelOffset(R.dimen.dp_8)
            val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, height)
            val view = View(context)
            view.setBackgroundColor(resources.getColor(R.color.color_f8f8f8))
            view.layoutParams = layoutParams
            addView(view)
            val flipper = AutoViewFlipper(context, null)
            flipper.setData(flashReport)
            addView(flipper)
        }
    }
}
