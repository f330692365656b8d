/*
 * Shows the user's commission reward list, the invite rules text and, on request, a popup with
 * referral details. initView attaches the list adapter and the button listener. initListener
 * subscribes to the view model's three observables. lazyLoadData starts the config and reward-list
 * requests. Each result comes back through an observer that updates the list, the rule text or the
 * popup, so the screen only renders; it fetches nothing itself.
 */
package com.alneza.huitun.ui.invite

import adapters.InviteRewardAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alneza.huitun.R
import com.alneza.huitun.dialog.DialogInviteReward
import com.alneza.huitun.ui.invite.viewmodel.InviteRewardsViewModel
import com.zt.commonlib.base.BaseActivity
import dj.ActivityInviteRewardsBinding
import app.decoration.SpacingBuilder
import popup.PopupFactory as PopupDialog

class InviteRewardsActivity : BaseActivity<InviteRewardsViewModel, ActivityInviteRewardsBinding>() {
    /**
     * Lazy, so the adapter attached to the RecyclerView and the one fed by the observer are the
     * same instance, created on first use.
     */
    private val adapter: InviteRewardAdapter by lazy { createAdapter() }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, InviteRewardsActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_invite_rewards
    }

    override fun initListener(savedInstanceState: Bundle?) {
        viewModel.commissionRewardList.observe(this) {
            // Each emission replaces the whole list the adapter shows.
            adapter.submitList(it)
        }
        viewModel.referralInfo.observe(this) {

            // A null or empty result shows nothing; otherwise only the first entry is displayed,
            // e.g. three entries give one popup for it[0].
            if (!it.isNullOrEmpty()) {

                PopupDialog.Builder(mContext)
                    .setContent(DialogInviteReward(mContext, it[0]))
                    .show()
            }
        }

        viewModel.inviteConfig.observe(this) {

            mBinding.ruleText.text = it.ruleMark
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(getString(R.string.text_title_invite_rewards))
        mBinding.recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            // The qualified this is needed because inside run a bare adapter would refer to the
            // RecyclerView's own property.
            adapter = this@InviteRewardsActivity.adapter
            addItemDecoration(
                SpacingBuilder.Builder(
                    layoutManager as LinearLayoutManager,
                    context
                ).build()
            )
        }

        mBinding.referralButton.setOnClickListener {

            // Every tap sends a new request, and every successful reply opens another popup.
            viewModel.loadMyReferralInfo()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        viewModel.loadExtConfigList()
        viewModel.loadMyCommissionRewardList()
    }

    private fun createAdapter(): InviteRewardAdapter {
        return InviteRewardAdapter()
    }

}
