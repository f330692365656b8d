/*
 * Shows one feedback record that arrives as a JSON string in the launch intent. Launcher.start
 * serializes the bean, and the lazy bean property parses it back, falling back to an empty
 * FeedBackBean when the extra is missing or cannot be parsed. initView reads that bean to choose
 * the replied or not-replied badge and to fill in the times and text. When imageSize is positive,
 * it also sets up a four-column image grid. The lazily built imageAdapter shares that column count
 * and opens a full-screen viewer over its URL list when a thumbnail is tapped.
 */
package com.alneza.huitun.ui.feedback

import adapter.FeedBackImageAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import app.decoration.SpacingBuilder
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ScreenUtils
import com.lxj.xpopup.core.ImageViewerPopupView
import com.lxj.xpopup.util.SmartGlideImageLoader
import com.alneza.huitun.bean.FeedBackBean
import com.alneza.huitun.ui.feedback.viewmodel.FeedBackListViewModel
import com.zt.commonlib.R
import com.zt.commonlib.base.BaseActivity
import dj.ActivityFeedbackDetailBinding
import popup.PopupFactory
import time.TimeUtil

/**
 * @description 反馈详情
 *
 */
class FeedBackDetailActivity : BaseActivity<FeedBackListViewModel, ActivityFeedbackDetailBinding>() {

    companion object Launcher {

        /**
         * 启动页面
         */
        fun start(context: Context, detail: FeedBackBean) {
            context.startActivity(Intent(context, FeedBackDetailActivity::class.java).apply {
                // The whole bean is passed as a fastjson string under the "feedBackBean" key, and
                // bean reads it back from that same key, so the two must stay identical.
                putExtra("feedBackBean", JSON.toJSONString(detail))
            })
        }
    }

    /**
     * Being lazy, the intent is read and parsed only on first access, which happens in initView.
     */
    val bean by lazy {
        try {
            val json = intent.getStringExtra("feedBackBean")
            if (TextUtils.isEmpty(json)) {
                FeedBackBean()
            } else {
                // The anonymous TypeReference subclass tells fastjson the exact target type to
                // build.
                JSON.parseObject(json, object : TypeReference<FeedBackBean>() {})
            }
        } catch (e: Exception) {
            // Any parsing exception is logged and swallowed, so the page still opens, showing a
            // default bean's fields.
            e.printStackTrace()
            FeedBackBean()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(resources.getString(com.alneza.huitun.R.string.text_title_feedback_detail))
        // A null or empty replyTime means no reply yet: grey badge and hidden reply section; any
        // other value gives the green badge and shows the reply section.
        if (bean.replyTime.isNullOrEmpty()) {
            mBinding.tvStatus.text = resources.getString(com.alneza.huitun.R.string.text_feedback_no_response)
            mBinding.tvStatus.setTextColor(ColorUtils.getColor(com.alneza.huitun.R.color.color_black_9))
            mBinding.tvStatus.setBackgroundResource(com.alneza.huitun.R.drawable.btn_bg_black_9_r2)
            mBinding.layoutReply.setVisibility(View.GONE)
        } else {
            mBinding.tvStatus.text = resources.getString(com.alneza.huitun.R.string.text_feedback_replied)
            mBinding.tvStatus.setTextColor(ColorUtils.getColor(com.alneza.huitun.R.color.color_green_10b))
            mBinding.tvStatus.setBackgroundResource(com.alneza.huitun.R.drawable.btn_bg_green_10b_r2)
            mBinding.layoutReply.setVisibility(View.VISIBLE)
        }
        mBinding.tvCreateTime.text = TimeUtil.formatTime(bean.createTime, TimeUtil.DEFAULT_PATTERN)
        mBinding.tvContent.text = bean.content
        // Repeats the replyTime check so formatTime is called only with a non-empty reply time.
        if (bean.replyTime.isNullOrEmpty()) {
            mBinding.tvReplyTime.text = ""
        } else {
            mBinding.tvReplyTime.text = TimeUtil.formatTime(bean.replyTime, TimeUtil.DEFAULT_PATTERN)
        }
        mBinding.tvReplyContent.text = bean.replyContent
        // With imageSize 0 or less the grid is never configured, so no layout manager, adapter or
        // spacing is attached.
        if (bean.imageSize.toInt() > 0) {
            mBinding.rvImages.apply {
                layoutManager = GridLayoutManager(mContext, 4)
                adapter = imageAdapter
                setNestedScrollingEnabled(false)
                addItemDecoration(
                    SpacingBuilder.Builder(this.layoutManager as GridLayoutManager, this.context)
                        .spanGapSpacing(resources.getDimensionPixelSize(R.dimen.dp_6))
                        .lineGapSpacing(resources.getDimensionPixelSize(R.dimen.dp_15))
                        .build()
                )
                // images is one comma-separated string, so "a.jpg,b.jpg" becomes two grid cells.
                imageAdapter.setList(bean.images.split(","))
            }
        }
    }

    override fun layoutId(): Int = com.alneza.huitun.R.layout.activity_feedback_detail

    /**
     * Nothing is loaded here; all shown data comes from the intent.
     */
    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initListener(savedInstanceState: Bundle?) {

    }

    /**
     * 图片适配器
     */
    val imageAdapter by lazy {
        // The adapter gets ScreenUtils.getAppScreenWidth() minus twice dp_15 as its width, laid out over 4 columns to
        // match the GridLayoutManager span.
        FeedBackImageAdapter(ScreenUtils.getAppScreenWidth() - getDimensionById(R.dimen.dp_15) * 2, 4)
            .apply {
                // Only taps on the ivImage child view reach the listener below.
                addChildClickViewIds(com.alneza.huitun.R.id.ivImage)
                // The viewer opens at the tapped position, pages through every URL in the
                // adapter's data, and hides its save button.
                setOnItemChildClickListener { _, view, position ->
                    PopupFactory.Builder(mContext)
                        .asCustom(
                            ImageViewerPopupView(mContext)
                                .setSrcView(view as ImageView, position)
                                .setImageUrls(data as List<String>)
                                .setXPopupImageLoader(SmartGlideImageLoader())
                                .isShowSaveButton(false)
                                .setBgColor(ColorUtils.getColor(com.alneza.huitun.R.color.color_main_bg))
                        )
                        .show()
                }
            }
    }
}
