/*
 * Plays the article's video in a VideoView with a MediaController, starting as soon as the view is
 * created.
 */
package com.raltetix.modulehome.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.MediaController
import android.widget.VideoView

/**
 * 视频：带播放控制条
 */
class DetailVideoFragment : BaseDetailFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val videoView = VideoView(requireContext())
        videoView.setMediaController(MediaController(requireContext()))
        videoView.setVideoURI(Uri.parse(detail.videoArticleDetail.url))
        // Calling start before the view is attached only requests playback; VideoView begins once
        // its surface exists and the video is prepared.
        videoView.start()
        return videoView
    }
}
