/*
 * Decides where the splash screen leads. If the privacy agreement was accepted for the current
 * version code, it waits 2000 ms and opens MainActivity. Otherwise it shows a policy dialog that
 * cannot be dismissed by touch or back; on acceptance it records the flag and the version code and
 * moves on after 100 ms. Stored values are read lazily from KvStore, and a skip button jumps
 * straight to MainActivity's tab 2.
 */
package com.alneza.huitun.ui.login

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.alneza.huitun.R
import com.alneza.huitun.dialog.DialogPolicy
import com.alneza.huitun.ui.main.MainActivity
import com.zt.commonlib.base.BaseActivity
import com.zt.commonlib.base.NoViewModel
import dj.ActivitySplashBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import popup.PopupFactory
import com.zt.commonlib.ext.KvStore as PrefsUtils

/**
 * 启动页
 */
class SplashActivity : BaseActivity<NoViewModel, ActivitySplashBinding>() {

    override fun layoutId(): Int = R.layout.activity_splash

    /**
     * super is not called, so back never closes the splash; each press only shows the toast.
     */
    override fun onBackPressed() {
        ToastUtils.showShort("再按一次返回桌面")
    }

    override fun initListener(savedInstanceState: Bundle?) {

    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    private val firstLaunch by lazy {
        PrefsUtils.getBoolean("key_user_first")
    }
    /**
     * These lazy values are read from storage once, on first access, and are not reread after the
     * dialog writes new ones.
     */
    private val nextAppVersionCode by lazy {
        PrefsUtils.getInt("next_app_version_code")
    }
    private val agreementAccepted by lazy {
        PrefsUtils.getBoolean("key_user_agreement")
    }

    /**
     * 判断版本是否也已经同意了隐私协议
     */
    private val isAgreementAccepted: Boolean
        get() {
            return agreementAccepted
        }

    /**
     * 当前版本号与已记录的版本号一致
     */
    private val isSameVersion: Boolean
        get() {
            // This is true only when the app's version code matches the value stored on the last acceptance.
            return AppUtils.getAppVersionCode() == nextAppVersionCode
        }

    /**
     * 已登录
     */
    private val isLoggedIn: Boolean
        get() {
            // A stored user id of 0 or below counts as logged out.
            return PrefsUtils.getLong("userId") > 0L
        }

    /**
     * 是否第一次启动
     */
    private val isFirstLaunch: Boolean
        get() {
            return firstLaunch
        }

    override fun initView(savedInstanceState: Bundle?) {
        // The dialog is skipped only when the agreement is stored and the stored value still
        // matches the app's version code. Otherwise it returns after every change.
        if (isAgreementAccepted && isSameVersion) {
            scheduleHome()
        } else {
            PopupFactory.Builder(mActivity)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(DialogPolicy(mActivity, {
                    // Both the flag and the current version code are stored so that isSameVersion
                    // holds on the next launch; for example, accepting on version 42 stores 42,
                    // and an update to 43 brings the dialog back.
                    PrefsUtils.putBoolean("key_user_agreement", true)
                    PrefsUtils.putInt(
                        "next_app_version_code",
                        AppUtils.getAppVersionCode()
                    )
                    actionHome(100)
                }))
                .show()
        }

        // Skip opens tab 2 and finishes; any pending actionHome runs in lifecycleScope and is
        // cancelled once the activity is destroyed.
        mBinding.tvSkip.setOnClickListener {
            MainActivity.startWithTab(mActivity, 2)
            finish()
        }
    }

    fun scheduleHome() {
        actionHome(2000)
    }

    fun actionHome(delayMillis: Long) {
        lifecycleScope.launch {
            delay(delayMillis)
            MainActivity.startFromActivity(mActivity)
            finish()
        }
    }
}
