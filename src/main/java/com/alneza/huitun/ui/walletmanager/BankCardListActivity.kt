/*
 * Shows the user's bank cards in a vertical list backed by one BankCardAdapter, with a button that
 * opens BankCardNewActivity. initView only wires the list and the button. onResume fetches the
 * cards through loadBankCards and replaces the adapter's list, so a card saved on the add screen
 * appears when this screen resumes after it.
 */
package com.alneza.huitun.ui.walletmanager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.BankCardAdapter
import app.userconfig.loadBankCards
import com.alneza.huitun.R
import com.zt.commonlib.base.BaseActivity
import com.zt.commonlib.base.NoViewModel
import dj.ActivityBankCardListBinding

/** 我的银行卡: the user's cards, reloaded on every resume; add opens [BankCardNewActivity]. */
class BankCardListActivity : BaseActivity<NoViewModel, ActivityBankCardListBinding>() {
    private val adapter = BankCardAdapter()

    override fun layoutId(): Int = R.layout.activity_bank_card_list

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(getString(R.string.text_title_bank_card_list))
        mBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        mBinding.recyclerView.adapter = adapter
        mBinding.btnAddCard.setOnClickListener { BankCardNewActivity.start(mContext) }
    }

    override fun onResume() {
        super.onResume()
        // This also runs on the first resume, so no separate initial load is needed; setList
        // replaces the rows rather than appending, so repeated resumes do not duplicate cards.
        loadBankCards { adapter.setList(it) }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BankCardListActivity::class.java))
        }
    }
}
