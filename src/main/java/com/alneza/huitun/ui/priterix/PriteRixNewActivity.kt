/*
 * Opens the first business-card step for one template. start serialises the DrawStyleBean to JSON
 * as an extra, and initView parses it back and adds PriteRixNewOneFragment into the container.
 */
package com.alneza.huitun.ui.priterix

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.priterix.fragment.PriteRixNewOneFragment
import com.alibaba.fastjson.JSON
import com.alneza.huitun.R
import com.alneza.huitun.bean.DrawStyleBean
import com.alneza.huitun.ui.priterix.viewmodel.PriteRixNewViewModel
import com.blankj.utilcode.util.FragmentUtils
import com.zt.commonlib.base.BaseActivity
import dj.ActivityPriteRixNewBinding

/** Makes a business card from one template: the voice step, then the card step. */
class PriteRixNewActivity : BaseActivity<PriteRixNewViewModel, ActivityPriteRixNewBinding>() {

    override fun layoutId(): Int = R.layout.activity_digital_card_new

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(getString(R.string.text_title_digital_card))
        // Only on a fresh start; after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            // If parsing yields null, an empty DrawStyleBean is passed on instead.
            val style = JSON.parseObject(intent.getStringExtra("drawStyleBean"), DrawStyleBean::class.java) ?: DrawStyleBean()
            FragmentUtils.add(supportFragmentManager, PriteRixNewOneFragment.newInstance(style), R.id.flContainer)
        }
    }

    companion object {
        fun start(context: Context, drawStyleBean: DrawStyleBean) {
            context.startActivity(Intent(context, PriteRixNewActivity::class.java).putExtra("drawStyleBean", JSON.toJSONString(drawStyleBean)))
        }
    }
}
