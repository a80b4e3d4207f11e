package com.raltetix.modulehome.fragment

import android.media.MediaPlayer
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.raltetix.core.commonutils.ToastUtils

/**
 * 音频：播放与暂停
 */
class DetailAudioFragment : BaseDetailFragment() {
    private var player: MediaPlayer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val button = TextView(requireContext())
        button.gravity = Gravity.CENTER
        button.text = "播放  ${detail.title}"
        button.setOnClickListener {
            val playing = player
            when {
                playing == null -> try {
                    player = MediaPlayer().apply {
                        setDataSource(detail.audioArticleDetail.url)
                        setOnPreparedListener { it.start() }
                        prepareAsync()
                    }
                    button.text = "暂停  ${detail.title}"
                } catch (e: Exception) {
                    ToastUtils.showToast(requireContext(), "音频无法播放")
                }
                playing.isPlaying -> {
                    playing.pause()
                    button.text = "播放  ${detail.title}"
                }
                else -> {
                    playing.start()
                    button.text = "暂停  ${detail.title}"
                }
            }
        }
        return button
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
    }
}
