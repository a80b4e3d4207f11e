/*
 * Uses an AudioPlayButton built from the article title and audio URL as the whole view.
 */
package com.raltetix.modulehome.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raltetix.modulehome.widget.AudioPlayButton

/**
 * 音频：播放与暂停
 */
class DetailAudioFragment : BaseDetailFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        AudioPlayButton(requireContext(), detail.title, detail.audioArticleDetail.url)
}
