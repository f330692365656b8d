/*
 * Routes the settings rows. Password change and about us open their screens directly. The two
 * agreement rows first ask the shared AppViewModel for the institution record and then open its
 * URL in a web view. Log out clears the login info and closes this screen.
 */
package com.alneza.huitun.ui.other

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.userconfig.clearLoginInfo
import com.alneza.huitun.R
import com.alneza.huitun.ui.app.AppViewModel
import com.alneza.huitun.ui.web.SystemWebViewActivity
import com.zt.commonlib.base.BaseActivity
import com.zt.commonlib.base.NoViewModel
import dj.ActivitySettingManagerBinding

/** 设置: change password, the agreement pages, about us, log out. */
class SettingManagerActivity : BaseActivity<NoViewModel, ActivitySettingManagerBinding>() {

    override fun layoutId(): Int = R.layout.activity_setting_manager

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(getString(R.string.text_title_setting))
        mBinding.tvEditPassword.setOnClickListener { EditPasswordActivity.start(mContext) }
        mBinding.tvAboutUs.setOnClickListener { AboutUsActivity.start(mContext) }
        mBinding.tvServiceProtocol.setOnClickListener {
            // The page opens only inside the callback, so nothing is shown until
            // getSzrOemInstitution delivers the institution.
            AppViewModel.getInstance().getSzrOemInstitution {
                SystemWebViewActivity.start(mContext, "${it.szrAppShopServiceProtocolUrl}", getString(R.string.text_setting_registration_protocol))
            }
        }
        mBinding.tvPrivacyPolicy.setOnClickListener {
            AppViewModel.getInstance().getSzrOemInstitution {
                SystemWebViewActivity.start(mContext, "${it.szrAppShopPrivacyProtocolUrl}", getString(R.string.text_setting_privacy_policy))
            }
        }
        mBinding.btnLogout.setOnClickListener {
            // Clearing runs before finish, so the login info is already gone when this screen
            // closes; other open screens are not closed here.
            clearLoginInfo()
            finish()
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SettingManagerActivity::class.java))
        }
    }
}
