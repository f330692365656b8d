/*
 * Shows the user's membership state and lets them pick a level to pay for. initView builds one row
 * per LEVELS entry and tags each row with its level code. select marks the row whose tag matches
 * that code, and the pay button sends the selected code. The state is read through configVipState
 * on load and again each time a payment result is posted. showState then formats the level,
 * expiry, video seconds and chat count.
 */
package com.alneza.huitun.ui.vip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import app.userconfig.configVipState
import com.alneza.huitun.R
import com.alneza.huitun.bean.VipStateInfo
import com.alneza.huitun.ui.vip.viewmodel.VipDetailViewModel
import com.blankj.utilcode.util.TimeUtils
import com.zt.commonlib.base.BaseActivity
import dj.ActivityVipDetailNewBinding

/** 会员: the member state and the levels to buy. */
class VipDetailNewActivity : BaseActivity<VipDetailViewModel, ActivityVipDetailNewBinding>() {
    /**
     * Holds a level code, not a row index; it starts at the first entry, 110.
     */
    private var selectedLevel = LEVELS[0].first

    override fun layoutId(): Int = R.layout.activity_vip_detail_new

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(getString(R.string.text_mine_item_vip))
        LEVELS.forEach { (level, name) ->
            mBinding.layoutLevels.addView(TextView(this).apply {
                text = getString(name)
                tag = level
                gravity = Gravity.CENTER_VERTICAL
                setPadding(getDimensionById(com.zt.commonlib.R.dimen.dp_15), 0, 0, 0)
                // One and a half times the 30dp dimension, using integer division; for example,
                // 60px gives a minimum height of 90px.
                minHeight = getDimensionById(com.zt.commonlib.R.dimen.dp_30) * 3 / 2
                setTextColor(getColor(R.color.color_account_text))
                setBackgroundResource(R.drawable.selector_account_feedback_type)
                setOnClickListener { select(level) }
            })
        }
        // Runs after all rows exist, so the default row gets marked as selected.
        select(selectedLevel)
        mBinding.btnPay.setOnClickListener { viewModel.payVip(selectedLevel) }
    }

    override fun initListener(savedInstanceState: Bundle?) {
        // After each posted payment result the state is read again, and the screen redraws from
        // it.
        viewModel.paid.observe(this) { configVipState(true) { showState(it) } }
    }

    override fun lazyLoadData() {
        configVipState(true) { showState(it) }
    }

    private fun select(level: Int) {
        selectedLevel = level
        // Compares each row's tag with the code, so exactly one row is selected when that code
        // appears once in LEVELS.
        for (i in 0 until mBinding.layoutLevels.childCount) mBinding.layoutLevels.getChildAt(i).apply { isSelected = tag == level }
    }

    private fun showState(info: VipStateInfo) {
        mBinding.tvVipLevel.text = getString(levelName(info.memberLevel))
        // 0 shows no expiry and 1000 shows the permanent text; any other level formats
        // memberExpireTime as yyyy-MM-dd.
        mBinding.tvVipExpiration.text = when (info.memberLevel) {
            0 -> ""
            1000 -> getString(R.string.text_vip_expiration) + ":" + getString(R.string.text_vip_permanent2)
            else -> getString(R.string.text_vip_expiration) + ":" + TimeUtils.millis2String(info.memberExpireTime, "yyyy-MM-dd")
        }
        // A null limitVideoWorkSecond is shown as 0.
        mBinding.tvVideoTime.text = getString(R.string.text_vip_video_time) + ": " + (info.limitVideoWorkSecond ?: 0) + getString(R.string.text_unit_seconds)
        mBinding.tvChatCount.text = getString(R.string.text_vip_chat_count) + ": " + info.dayChatAiWorkCount
    }

    companion object {
        /** The paid levels and their names; 0 is no membership. */
        val LEVELS = listOf(
            110 to R.string.text_vip_day2, 120 to R.string.text_vip_week2, 210 to R.string.text_vip_month2,
            220 to R.string.text_vip_quarterly2, 230 to R.string.text_vip_half_year2, 240 to R.string.text_vip_year2,
            1000 to R.string.text_vip_permanent3
        )

        /**
         * Codes missing from LEVELS, including 0, fall back to text_vip_not_open; for example,
         * both 0 and 999 map to it.
         */
        fun levelName(level: Int): Int = LEVELS.firstOrNull { it.first == level }?.second ?: R.string.text_vip_not_open

        fun start(context: Context) {
            context.startActivity(Intent(context, VipDetailNewActivity::class.java))
        }
    }
}
