/*
 * Hosts AiChatGptListFragment under the chat roles title.
 */
package com.alneza.huitun.ui.manuscript

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.aichat.AiChatGptListFragment
import com.alneza.huitun.R
import com.blankj.utilcode.util.FragmentUtils
import com.zt.commonlib.base.BaseActivity
import com.zt.commonlib.base.NoViewModel
import dj.ActivityAiChatGptListBinding

/**
 * AI对话角色列表（最近使用的在前）的容器
 */
class AiChatGptListActivity : BaseActivity<NoViewModel, ActivityAiChatGptListBinding>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AiChatGptListActivity::class.java))
        }
    }

    override fun layoutId(): Int = R.layout.activity_ai_chat_gpt_list

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(getString(R.string.text_ai_chat_roles))
        // The fragment is added only on a fresh start, because on recreation the fragment manager
        // restores it.
        if (savedInstanceState == null) {
            FragmentUtils.add(supportFragmentManager, AiChatGptListFragment.create(), R.id.layout_container)
        }
    }
}
