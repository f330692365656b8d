/*
 * Opens a chat screen for one role: the role is passed as a JSON string extra, and an
 * AiChatGptDialogueFragment is built from it.
 */
package com.alneza.huitun.ui.manuscript

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.aichat.AiChatGptDialogueFragment
import com.alibaba.fastjson.JSON
import com.alneza.huitun.R
import com.alneza.huitun.bean.DrawStyleBean
import com.blankj.utilcode.util.FragmentUtils
import com.zt.commonlib.base.BaseActivity
import com.zt.commonlib.base.NoViewModel
import dj.ActivityAiChatGptDialogueBinding

/**
 * AI对话：与一个AI角色（DrawStyleBean）聊天的页面容器
 */
class AiChatGptDialogueActivity : BaseActivity<NoViewModel, ActivityAiChatGptDialogueBinding>() {

    companion object {
        fun start(context: Context, drawStyleBean: DrawStyleBean) {
            val intent = Intent(context, AiChatGptDialogueActivity::class.java)
            // The bean travels as fastjson text under the key "drawStyleBean", which initView
            // parses back.
            intent.putExtra("drawStyleBean", JSON.toJSONString(drawStyleBean))
            context.startActivity(intent)
        }
    }

    override fun layoutId(): Int = R.layout.activity_ai_chat_gpt_dialogue

    override fun initView(savedInstanceState: Bundle?) {
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores it, so adding it again would duplicate it.
        if (savedInstanceState == null) {
            // A missing extra leaves style null, and an empty DrawStyleBean is used instead.
            val style = intent.getStringExtra("drawStyleBean")?.let { JSON.parseObject(it, DrawStyleBean::class.java) }
            FragmentUtils.add(supportFragmentManager, AiChatGptDialogueFragment.newInstance(style ?: DrawStyleBean()), R.id.layout_container)
        }
    }
}
