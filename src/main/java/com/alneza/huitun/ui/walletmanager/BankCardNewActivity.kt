/*
 * Reads a bank name and card number, hands them to BankCardViewModel.addBankCard, and on success
 * toasts and closes. Validation, the request, its progress dialog and error toasts all come from
 * the view model and the base screen's uiChange observers, so this screen only reacts to added.
 */
package com.alneza.huitun.ui.walletmanager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alneza.huitun.R
import com.alneza.huitun.ui.walletmanager.viewmodel.BankCardViewModel
import com.zt.commonlib.base.BaseActivity
import dj.ActivityBankCardNewBinding
import toast.ToastUtil

/** 添加银行卡: bank name and card number. */
class BankCardNewActivity : BaseActivity<BankCardViewModel, ActivityBankCardNewBinding>() {

    override fun layoutId(): Int = R.layout.activity_bank_card_new

    override fun useClickHidKeyboard(): Boolean = true

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(getString(R.string.text_title_bank_card_new))
        mBinding.btnSave.setOnClickListener {
            // The name is trimmed and every space is removed from the number, so input typed in
            // groups such as "1234 5678" is sent as "12345678".
            viewModel.addBankCard(mBinding.etBankName.text.toString().trim(), mBinding.etAccountNo.text.toString().replace(" ", ""))
        }
    }

    override fun initListener(savedInstanceState: Bundle?) {
        // Any value posted to added counts as success; the view model sends failures to
        // toastEvent, never here.
        viewModel.added.observe(this) {
            ToastUtil.show(getString(R.string.text_toast_edit_success))
            finish()
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BankCardNewActivity::class.java))
        }
    }
}
