/*
 * Shows the app's version name, and a button press asks the view model for an upgrade check; each
 * upgrade the view model posts is shown in a success dialog with its version name and content.
 */
package com.alneza.huitun.ui.other

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alneza.huitun.R
import com.alneza.huitun.ui.other.viewmodel.AboutUsViewModel
import com.blankj.utilcode.util.AppUtils
import com.zt.commonlib.base.BaseActivity
import dj.ActivityAboutUsBinding

/** 关于我们: the version and the update check. */
class AboutUsActivity : BaseActivity<AboutUsViewModel, ActivityAboutUsBinding>() {

    override fun layoutId(): Int = R.layout.activity_about_us

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(getString(R.string.text_title_about_us))
        mBinding.tvVersion.text = getString(R.string.text_about_version, AppUtils.getAppVersionName())
        mBinding.btnCheckUpdate.setOnClickListener { viewModel.getAppUpgrade() }
    }

    override fun initListener(savedInstanceState: Bundle?) {
        viewModel.upgrade.observe(this) {
            // A null upgradeContent becomes an empty string, so the dialog then shows the version
            // line followed by a trailing line break.
            showSuccessMsgDialog(getString(R.string.text_new_version, it.versionName) + "\n" + (it.upgradeContent ?: ""))
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AboutUsActivity::class.java))
        }
    }
}
