/*
 * Shows the article's mediaUrl in a VideoView with standard playback controls; nothing here starts
 * playback.
 */
package com.raltetix.qcmedia.ui.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.MediaController
import android.widget.VideoView
import com.raltetix.qcmedia.ui.base.BaseNewDetailFragment

class DetailVideoFragment : BaseNewDetailFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val videoView = VideoView(requireContext())
        videoView.setMediaController(MediaController(requireContext()))
        // Unlike the audio and web fragments, mediaUrl is passed on with no empty default.
        videoView.setVideoURI(Uri.parse(article.mediaUrl))
        return videoView
    }
}
