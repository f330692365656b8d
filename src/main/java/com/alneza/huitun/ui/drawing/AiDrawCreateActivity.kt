/*
 * Hosts the text-to-image creation fragment and links to the works list from the title bar. The
 * fragment is added only when there is no saved state, because after a recreation the fragment
 * manager already restores it.
 */
package com.alneza.huitun.ui.drawing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.drawing.detail.AiDrawCreateTextFragment
import com.alneza.huitun.R
import com.blankj.utilcode.util.FragmentUtils
import com.zt.commonlib.base.BaseActivity
import com.zt.commonlib.base.NoViewModel
import dj.ActivityAiDrawCreateBinding

/**
 * AI绘画创作：文生图页面的容器，标题栏右侧进入“我的作品”
 */
class AiDrawCreateActivity : BaseActivity<NoViewModel, ActivityAiDrawCreateBinding>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AiDrawCreateActivity::class.java))
        }
    }

    override fun layoutId(): Int = R.layout.activity_ai_draw_create

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(getString(R.string.text_art_text_title))
        // The works list opens on top, and this screen stays open underneath.
        mBinding.tvMyWorks.setOnClickListener { AiDrawWorksListActivity.Companion().start(this) }
        if (savedInstanceState == null) {
            FragmentUtils.add(supportFragmentManager, AiDrawCreateTextFragment.newInstance(), R.id.layout_container)
        }
    }
}
