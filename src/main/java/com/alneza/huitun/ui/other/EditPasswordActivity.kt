/*
 * Takes a new password twice and passes both, trimmed, to UserInfoEditViewModel.modifyResetPass;
 * any string the view model then posts is toasted and closes the screen.
 */
package com.alneza.huitun.ui.other

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alneza.huitun.R
import com.alneza.huitun.ui.other.viewmodel.UserInfoEditViewModel
import com.zt.commonlib.base.BaseActivity
import dj.ActivityEditPasswordBinding
import toast.ToastUtil

/** 修改密码: the new password twice. */
class EditPasswordActivity : BaseActivity<UserInfoEditViewModel, ActivityEditPasswordBinding>() {

    override fun layoutId(): Int = R.layout.activity_edit_password

    override fun useClickHidKeyboard(): Boolean = true

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(getString(R.string.text_title_edit_password))
        mBinding.btnConfirm.setOnClickListener {
            // Both fields are trimmed before sending, so leading or trailing spaces never reach
            // modifyResetPass; this screen does not compare the two entries itself.
            viewModel.modifyResetPass(mBinding.etNewPassword.text.toString().trim(), mBinding.etAgainPassword.text.toString().trim())
        }
    }

    override fun initListener(savedInstanceState: Bundle?) {
        // Any value on stringLiveData, whatever its text, ends the screen right after the toast.
        viewModel.stringLiveData.observe(this) {
            ToastUtil.show(it)
            finish()
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, EditPasswordActivity::class.java))
        }
    }
}
