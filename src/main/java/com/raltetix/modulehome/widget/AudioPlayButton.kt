/*
 * A text button that streams one audio URL with MediaPlayer. The first tap creates the player,
 * prepares it asynchronously and starts it once prepared. Later taps pause or resume it. Detaching
 * the view from the window releases the player.
 */
package com.raltetix.modulehome.widget

import android.content.Context
import android.media.MediaPlayer
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.raltetix.core.commonutils.ToastUtils

/**
 * 音频的播放与暂停
 */
class AudioPlayButton(context: Context, private val title: String, private val url: String) : AppCompatTextView(context) {
    private var player: MediaPlayer? = null

    init {
        gravity = Gravity.CENTER
        text = "播放  $title"
        setOnClickListener { toggle() }
    }

    private fun toggle() {
        val playing = player
        try {
            when {
                // If setDataSource throws, the assignment never happens and player stays null, so
                // the next tap tries again from scratch.
                playing == null -> player = MediaPlayer().apply {
                    setDataSource(url)
                    setOnPreparedListener { it.start() }
                    prepareAsync()
                }
                playing.isPlaying -> {
                    playing.pause()
                    text = "播放  $title"
                    return
                }
                else -> playing.start()
            }
            // Runs for the create and resume branches, switching the label right away, before
            // async preparation finishes. The pause branch returns early to keep its own label.
            text = "暂停  $title"
        } catch (e: Exception) {
            // Any failure only shows a toast, and the label keeps its previous text.
            ToastUtils.showToast(context, "音频无法播放")
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        player?.release()
        // Clearing the field means a tap after the view is attached again builds a fresh player.
        player = null
    }
}
