/*
 * Takes a pasted link and sends it to VideoExtractViewModel.extract, then opens the success screen
 * with the returned workVideoUrl.
 */
package com.alneza.huitun.ui.videoextract

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alneza.huitun.R
import com.zt.commonlib.base.BaseActivity
import dj.ActivityVideoExtractUrlBinding
import toast.ToastUtil

/** Video extract: a share link in, the plain video out (shown on the success screen). */
class VideoExtractUrlActivity : BaseActivity<VideoExtractViewModel, ActivityVideoExtractUrlBinding>() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, VideoExtractUrlActivity::class.java))
        }
    }

    override fun layoutId(): Int = R.layout.activity_video_extract_url

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(getString(R.string.text_home_item_video_extract))
        // Each posted result starts a new success screen; a null workVideoUrl is passed as an
        // empty string.
        viewModel.extractResult.observe(this) { VideoExtractSuccessActivity.start(this, it.workVideoUrl ?: "") }
    }

    override fun initListener(savedInstanceState: Bundle?) {
        mBinding.btnExtract.setOnClickListener {
            val url = mBinding.etUrl.text.toString().trim()
            // An empty trimmed link only toasts the hint and sends nothing.
            if (url.isEmpty()) ToastUtil.show(getString(R.string.text_video_url_hint)) else viewModel.extract(url)
        }
    }
}
