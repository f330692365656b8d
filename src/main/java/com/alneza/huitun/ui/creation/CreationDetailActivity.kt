/*
 * Builds the digital-human creation screen from an optional style-config JSON extra. The parsed
 * config gives the digital-human tab a preset style and gives the preview a preset background
 * image. The three tab fragments are added once and then only shown or hidden, so each keeps its
 * state while the user switches tabs. The preview images follow the view model's style LiveData.
 * The create button sends the current work id and the preview's measured size, and a submitted
 * result ends the screen.
 */
package com.alneza.huitun.ui.creation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.creation.fragment.CreationDigitalFragment
import app.creation.fragment.CreationDubbingFragment
import com.alibaba.fastjson.JSON
import com.alneza.huitun.R
import com.alneza.huitun.bean.DrawStyleBean
import app.creation.fragment.CreationBackgroundFragment
import com.alneza.huitun.ui.creation.viewmodel.CreationDetailViewModel
import com.luck.picture.lib.entity.LocalMedia
import com.zt.commonlib.base.BaseActivity
import dj.ActivityCreationDetailBinding
import event.EventMessage
import org.greenrobot.eventbus.EventBus
import toast.ToastUtil
import image.ImageLoader

/**
 * Making a digital-human video: the tabs digital human, background and dubbing share this screen's
 * [CreationDetailViewModel]; the preview shows the chosen background and digital human; "generate"
 * submits the work, tells the creation list (event 1056) and closes.
 */
class CreationDetailActivity : BaseActivity<CreationDetailViewModel, ActivityCreationDetailBinding>() {

    companion object {
        /**
         * Both start and the parser in initData use this key, so changing it in one place alone
         * would leave styleConfig null.
         */
        private const val KEY_STYLE_CONFIG = "styleConfigData"

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, styleConfigData: String? = null) {
            // A non-Activity context has no task to join, so FLAG_ACTIVITY_NEW_TASK is added. From
            // an Activity the flag value is 0, which changes nothing.
            context.startActivity(Intent(context, CreationDetailActivity::class.java).putExtra(KEY_STYLE_CONFIG, styleConfigData)
                .addFlags(if (context is android.app.Activity) 0 else Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        /**
         * Forwards to start, but here the caller must pass styleConfigData instead of relying on
         * the default.
         */
        @JvmStatic
        fun launch(context: Context, styleConfigData: String?) = start(context, styleConfigData)
    }

    private lateinit var pages: List<Fragment>
    private var styleConfig: DrawStyleBean.StyleConfigData? = null

    override fun layoutId(): Int = R.layout.activity_creation_detail

    override fun initData(savedInstanceState: Bundle?) {
        // initView reads styleConfig, so it must be set here first. A missing or empty extra
        // leaves it null. Malformed JSON is printed and also gives null, so the screen opens with
        // no preset instead of crashing.
        styleConfig = intent.getStringExtra(KEY_STYLE_CONFIG)?.takeIf { it.isNotEmpty() }?.let {
            try {
                JSON.parseObject(it, DrawStyleBean.StyleConfigData::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(getString(R.string.text_creation_detail))
        // An avatarDrawStyleId of 0 counts as no preset, so the digital tab gets null. Otherwise
        // the tab gets a bean that carries only the id and the image.
        val digital = styleConfig?.takeIf { it.avatarDrawStyleId != 0L }?.let {
            DrawStyleBean().apply { drawStyleId = it.avatarDrawStyleId; styleImage = it.avatarDrawStyleImage }
        }
        pages = listOf(
            CreationDigitalFragment.newInstance(digital),
            CreationBackgroundFragment.newInstance(),
            CreationDubbingFragment()
        )
        // commitNow attaches all three pages synchronously, so selectTab can already show and hide
        // them on the next line.
        supportFragmentManager.beginTransaction().apply {
            pages.forEach { add(R.id.layout_container, it) }
        }.commitNow()
        selectTab(0)
        // The preset background is drawn first. Any later avatarStyle value draws over the same
        // ivBackground and uses workImage when styleImage is null.
        styleConfig?.backgroundDrawStyleImage?.let { ImageLoader.loadImage(mBinding.ivBackground, this, it) }
        viewModel.digitalStyle.observe(this) { ImageLoader.loadImage(mBinding.ivDigital, this, it.styleImage) }
        viewModel.avatarStyle.observe(this) { ImageLoader.loadImage(mBinding.ivBackground, this, it.styleImage ?: it.workImage) }
        viewModel.drawWorkResult.observe(this) {
            ToastUtil.show(getString(R.string.text_toast_create_submitted))
            EventBus.getDefault().post(EventMessage(1056, ""))
            finish()
        }
    }

    override fun initListener(savedInstanceState: Bundle?) {
        mBinding.btnBack.setOnClickListener { finish() }
        mBinding.bottomNav.tvNavDigital.setOnClickListener { selectTab(0) }
        mBinding.bottomNav.tvNavBackground.setOnClickListener { selectTab(1) }
        mBinding.bottomNav.tvNavDubbing.setOnClickListener { selectTab(2) }
        mBinding.btnCreate.setOnClickListener {
            val preview = mBinding.layoutPreview
            // The work id falls back to 0 when artisticDetail has no value. The preview's width
            // and height are in pixels and are 0 if it has not been laid out yet.
            viewModel.createAvatarVideoDrawWork(viewModel.artisticDetail.value?.drawWorkId ?: 0L, 0, 0, preview.width, preview.height)
        }
    }

    /** The background tab's upload tile picks an image: it becomes one of the user's backgrounds. */
    override fun onImageSelected(paths: List<String>, result: List<LocalMedia>) {
        // Only the first path is used; an empty list uploads nothing.
        paths.firstOrNull()?.let { viewModel.uploadBackground(it) }
    }

    private fun selectTab(index: Int) {
        supportFragmentManager.beginTransaction().apply {
            // Exactly one page is visible. For example, index 1 shows the background page and
            // hides the other two, and the matching tab gets isSelected.
            pages.forEachIndexed { i, page -> if (i == index) show(page) else hide(page) }
        }.commitNow()
        listOf(mBinding.bottomNav.tvNavDigital, mBinding.bottomNav.tvNavBackground, mBinding.bottomNav.tvNavDubbing)
            .forEachIndexed { i, tab -> tab.isSelected = i == index }
    }
}
