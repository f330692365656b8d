/*
 * Offers a choice of two editions before filming. Each button starts DigitalUploadActivity with
 * the matching EditionTypes constant and then closes this screen, so going back from the upload
 * skips this chooser.
 */
package com.alneza.huitun.ui.digital

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alneza.huitun.R
import com.zt.commonlib.base.BaseActivity
import com.zt.commonlib.base.NoViewModel
import config.EditionTypes
import dj.ActivityDigitalUploadExampleSelectBinding

/** Before an upload: how to film the video, and which edition (green screen or original) to make. */
class DigitalUploadExampleSelectActivity : BaseActivity<NoViewModel, ActivityDigitalUploadExampleSelectBinding>() {

    override fun layoutId(): Int = R.layout.activity_digital_upload_example_select

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(getString(R.string.text_title_upload_example))
        mBinding.btnGreenScreen.setOnClickListener { upload(EditionTypes.GREEN_SCREEN) }
        mBinding.btnOriginal.setOnClickListener { upload(EditionTypes.ORIGINAL_EDITION) }
    }

    /**
     * type is passed on unchanged. Finishing right after the start keeps this screen out of the
     * back stack.
     */
    private fun upload(type: Int) {
        DigitalUploadActivity.start(mContext, type)
        finish()
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, DigitalUploadExampleSelectActivity::class.java))
        }
    }
}
