/*
 * A center dialog that starts playing a video link with the standard controller as soon as it is
 * created, and releases the player on close.
 */
package com.alneza.huitun.dialog

import android.content.Context
import android.view.View
import com.alneza.huitun.R
import com.lxj.xpopup.core.CenterPopupView
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videoplayer.player.VideoView

/** Plays a finished work's video (DKPlayer); closing the dialog releases the player. */
class DialogVideoPlay(context: Context, private val url: String?) : CenterPopupView(context) {

    /**
     * Null until onCreate; kept so that onDismiss can release the player.
     */
    private var videoView: VideoView? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_video_play

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.btn_close).setOnClickListener { dismiss() }
        videoView = findViewById<VideoView>(R.id.video_view).apply {
            setVideoController(StandardVideoController(context).apply { addDefaultControlComponent("", false) })
            // A null link is passed as an empty string.
            setUrl(url ?: "")
            start()
        }
    }

    override fun onDismiss() {
        videoView?.release()
        super.onDismiss()
    }
}
