/*
 * Plays the video at the URL passed in the extra, shows that URL, and copies it to the clipboard
 * on request. The player pauses with the screen and is released on destroy.
 */
package com.alneza.huitun.ui.videoextract

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alneza.huitun.R
import com.blankj.utilcode.util.ClipboardUtils
import com.zt.commonlib.base.BaseActivity
import com.zt.commonlib.base.NoViewModel
import dj.ActivityVideoExtractSuccessBinding
import toast.ToastUtil
import xyz.doikki.videocontroller.StandardVideoController

/** The extracted video: plays it and copies its address. */
class VideoExtractSuccessActivity : BaseActivity<NoViewModel, ActivityVideoExtractSuccessBinding>() {

    companion object {
        fun start(context: Context, videoUrl: String) {
            context.startActivity(Intent(context, VideoExtractSuccessActivity::class.java).putExtra("videoUrl", videoUrl))
        }
    }

    /**
     * A missing extra becomes an empty string, which is then both shown and handed to the player.
     */
    private val videoUrl by lazy { intent.getStringExtra("videoUrl") ?: "" }

    override fun layoutId(): Int = R.layout.activity_video_extract_success

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(getString(R.string.text_video_extract_success))
        mBinding.tvVideoUrl.text = videoUrl
        // Adds the controller's default control components, with an empty title and not marked as
        // live.
        mBinding.videoView.setVideoController(StandardVideoController(this).apply { addDefaultControlComponent("", false) })
        mBinding.videoView.setUrl(videoUrl)
        mBinding.videoView.start()
        mBinding.btnCopy.setOnClickListener {
            ClipboardUtils.copyText(videoUrl)
            ToastUtil.show(getString(R.string.text_copy_success))
        }
    }

    override fun onPause() {
        // Pausing before super.onPause stops playback when the screen leaves the foreground;
        // nothing here resumes it.
        mBinding.videoView.pause()
        super.onPause()
    }

    override fun onDestroy() {
        // Released before super.onDestroy, so the player frees its resources while the view still
        // exists.
        mBinding.videoView.release()
        super.onDestroy()
    }
}
