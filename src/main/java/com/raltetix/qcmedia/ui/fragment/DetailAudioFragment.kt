/*
 * Shows the article as one audio play button titled with the article title. A null mediaUrl is
 * passed on as an empty string.
 */
package com.raltetix.qcmedia.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raltetix.modulehome.widget.AudioPlayButton
import com.raltetix.qcmedia.ui.base.BaseNewDetailFragment

class DetailAudioFragment : BaseNewDetailFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        AudioPlayButton(requireContext(), article.title, article.mediaUrl.orEmpty())
}
