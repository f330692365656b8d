/*
 * Receives the work as JSON in the artDetail extra and fills in the title and cover from it. It
 * then asks the view model to put the work on sale. The title is required here, but the price is
 * passed on as trimmed text with no check on this screen. A success reply shows a dialog, and
 * closing that dialog finishes the screen.
 */
package com.alneza.huitun.ui.digitalsell

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.alneza.huitun.R
import com.alneza.huitun.bean.ArtisticDetailBean
import com.alneza.huitun.ui.digitalsell.viewmodel.DigitalChoicenessViewModel
import image.ImageLoader
import com.zt.commonlib.base.BaseActivity
import dj.ActivityDigitalSellNewBinding
import toast.ToastUtil

/** Puts one of my finished digital humans on the featured shelf, with a title and a price. */
class DigitalSellNewActivity : BaseActivity<DigitalChoicenessViewModel, ActivityDigitalSellNewBinding>() {

    /**
     * Parsed lazily on first use. If parsing gives null, an empty bean is used, so the fields
     * start blank and the drawWorkId sent is the bean's default.
     */
    private val bean by lazy {
        JSON.parseObject(intent.getStringExtra("artDetail"), ArtisticDetailBean::class.java) ?: ArtisticDetailBean()
    }

    override fun layoutId(): Int = R.layout.activity_digital_sell_new

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(getString(R.string.text_title_digital_sell_new))
        mBinding.etTitle.setText(bean.workTitle)
        ImageLoader.loadImage(mBinding.ivCover, this, bean.workCoverImage)
        mBinding.btnSubmit.setOnClickListener {
            // Trimming makes a whitespace-only title count as empty, so it is rejected.
            val title = mBinding.etTitle.text.toString().trim()
            if (title.isEmpty()) ToastUtil.show(getString(R.string.text_toast_input_string))
            else viewModel.sellWork(bean, title, mBinding.etPrice.text.toString().trim())
        }
    }

    override fun initListener(savedInstanceState: Bundle?) {
        viewModel.sellResult.observe(this) {
            showSuccessMsgDialog(getString(R.string.text_toast_upload_success)) { finish() }
        }
    }

    companion object {
        fun launch(context: Context, bean: ArtisticDetailBean) {
            context.startActivity(Intent(context, DigitalSellNewActivity::class.java).putExtra("artDetail", JSON.toJSONString(bean)))
        }
    }
}
