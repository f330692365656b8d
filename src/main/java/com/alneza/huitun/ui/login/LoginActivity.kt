/*
 * Drives the login screen: it builds a tab strip whose tabs depend on the institution config,
 * shows the input panel for the chosen tab, and passes the typed values to LoginViewModel through
 * requestCode and login. Both calls take a type code: 1 for phone, 2 for email code, and 3 for
 * account, password and image captcha. Results come back on LiveData observed in initListener,
 * which starts the send-code countdowns, loads the captcha image, and on login saves the info,
 * shows a success dialog and opens MainActivity. A tab index alone cannot tell the email-code
 * panel from the password panel, so the tab handler and the login button also check
 * tabLayout.childCount.
 */
package com.alneza.huitun.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.databinding.Observable
import androidx.fragment.app.FragmentActivity
import com.alneza.huitun.R
import com.alneza.huitun.ui.app.AppViewModel
import com.alneza.huitun.ui.login.viewmodel.LoginViewModel
import com.alneza.huitun.ui.main.MainActivity
import com.alneza.huitun.ui.web.SystemWebViewActivity
import com.zt.commonlib.base.BaseActivity
import countdown.CountdownHelper
import dj.ActivityLoginBinding
import image.ImageLoader
import toast.ToastUtil
import app.userconfig.saveLoginInfo

class LoginActivity :BaseActivity<LoginViewModel,ActivityLoginBinding>(){

    /**
     * Each countdown is bound to its own send-code button and is created on first use; onDestroy
     * cancels both.
     */
    private val phoneCodeCountdown by lazy { CountdownHelper(mBinding.btnPhoneCode) }
    private val emailCodeCountdown by lazy { CountdownHelper(mBinding.btnEmailCode) }

    override fun layoutId(): Int = R.layout.activity_login

    override fun useClickHidKeyboard(): Boolean = true

    override fun initView(savedInstanceState: Bundle?) {
        mBinding.tabLayout.configTabLayoutConfig {
            // Index meanings depend on how many tabs the config callback added: with three tabs 0
            // is phone, 1 is email code and 2 is password; with two tabs 1 is password.
            onSelectIndexChange = { _, selectIndexList, _, fromUser ->
                val index = selectIndexList.first()
                // Only react to tab switches made by the user
                if (fromUser) {
                    when(index){
                        0 -> {
                            mBinding.layoutPhone.visibility= View.VISIBLE
                            mBinding.layoutEmailCode.visibility= View.GONE
                            mBinding.layoutEmailPassword.visibility= View.GONE
                            mBinding.btnLogin.text=getString(R.string.text_btn_login_register)
                        }
                        1 -> {
                            // More than two children means the email tab was added, so index 1 is
                            // the email-code panel; otherwise index 1 is the password panel.
                            if(mBinding.tabLayout.childCount>2){
                                mBinding.layoutPhone.visibility= View.GONE
                                mBinding.layoutEmailCode.visibility= View.VISIBLE
                                mBinding.layoutEmailPassword.visibility= View.GONE
                                mBinding.btnLogin.text=getString(R.string.text_btn_login_register)
                            }else{
                                mBinding.layoutPhone.visibility= View.GONE
                                mBinding.layoutEmailCode.visibility= View.GONE
                                mBinding.layoutEmailPassword.visibility= View.VISIBLE
                                mBinding.btnLogin.text=getString(R.string.text_btn_login)
                                // The captcha is fetched here only when none has been loaded yet;
                                // later refreshes come from tapping the image or from
                                // refreshCaptchaEvent.
                                if (viewModel.captchaImage.value == null){
                                    viewModel.requestCode("",3)
                                }
                            }
                        }
                        2 -> {
                            mBinding.layoutPhone.visibility= View.GONE
                            mBinding.layoutEmailCode.visibility= View.GONE
                            mBinding.layoutEmailPassword.visibility= View.VISIBLE
                            mBinding.btnLogin.text=getString(R.string.text_btn_login)
                            if (viewModel.captchaImage.value == null){
                                viewModel.requestCode("",3)
                            }
                        }
                    }
                }
            }
        }

        // The phone tab is added at once, so index 0 always exists; the other tabs arrive later
        // from oemInstitutionAuth, email first and then password.
        val firstTabView = TextView(mBinding.tabLayout.context)
        firstTabView.text = getString(R.string.text_login_phone_number)
        firstTabView.gravity = Gravity.CENTER
        firstTabView.setPadding(getDimensionById(com.zt.commonlib.R.dimen.dp_30),0,getDimensionById(com.zt.commonlib.R.dimen.dp_10),0)
        mBinding.tabLayout.addView(firstTabView)
        // When openEmailVerifyLogin is not 1, only the password tab is added, leaving two tabs,
        // which is the case the childCount checks detect.
        AppViewModel.getInstance().oemInstitutionAuth {
            if (it.openEmailVerifyLogin==1){
                val emailTabView = TextView(mBinding.tabLayout.context)
                emailTabView.text = getString(R.string.text_login_email)
                emailTabView.gravity = Gravity.CENTER
                emailTabView.setPadding(getDimensionById(com.zt.commonlib.R.dimen.dp_30),0,getDimensionById(com.zt.commonlib.R.dimen.dp_10),0)
                mBinding.tabLayout.addView(emailTabView)
            }
            val passwordTabView = TextView(mBinding.tabLayout.context)
            passwordTabView.text = getString(R.string.text_login_email_pass)
            passwordTabView.gravity = Gravity.CENTER
            passwordTabView.setPadding(getDimensionById(com.zt.commonlib.R.dimen.dp_30),0,getDimensionById(com.zt.commonlib.R.dimen.dp_30),0)
            mBinding.tabLayout.addView(passwordTabView)
        }

        mBinding.tvServiceProtocol.setOnClickListener {
            // The protocol URL is read from the institution config each time the link is tapped
            // and is then opened in the in-app web view.
            AppViewModel.getInstance().getSzrOemInstitution { config ->
                SystemWebViewActivity.start(
                    mContext,
                    "${config.szrAppShopServiceProtocolUrl}",
                    getString(R.string.text_setting_registration_protocol)
                )
            }
        }
        mBinding.tvPrivacyPolicy.setOnClickListener {
            AppViewModel.getInstance().getSzrOemInstitution { config ->
                SystemWebViewActivity.start(
                    mContext,
                    "${config.szrAppShopPrivacyProtocolUrl}",
                    getString(R.string.text_setting_privacy_policy)
                )
            }
        }

        // The trimmed phone text is sent with type 1; the countdown starts only when
        // sendCodeResult emits, not on the tap itself.
        mBinding.btnPhoneCode.setOnClickListener {
            viewModel.requestCode("${mBinding.etPhone.text}".trim(),1)
        }

        mBinding.btnEmailCode.setOnClickListener {
            viewModel.requestCode("${mBinding.etEmail.text}".trim(),2)

        }

        mBinding.btnLogin.setOnClickListener {
            // Uses the same index-to-panel mapping as the tab handler: with two tabs, index 1
            // submits account, password and captcha as type 3; with three tabs, it submits the
            // email and its code as type 2 with an empty captcha.
            when (mBinding.tabLayout.currentItemIndex) {
                1 -> {
                   if(mBinding.tabLayout.childCount<=2){
                        viewModel.login(mBinding.etEmailAccount.text.toString().trim(),mBinding.etEmailPassword.text.toString().trim(),mBinding.etImageCaptcha.text.toString().trim(),3)
                   }else{
                       viewModel.login(mBinding.etEmail.text.toString().trim(),mBinding.etEmailCode.text.toString().trim(),"",2)
                   }
                }
                2 -> {
                    viewModel.login(mBinding.etEmailAccount.text.toString().trim(),mBinding.etEmailPassword.text.toString().trim(),mBinding.etImageCaptcha.text.toString().trim(),3)
                }
                0 -> {
                    viewModel.login(mBinding.etPhone.text.toString().trim(),mBinding.etPhoneCode.text.toString().trim(),"",1)
                }
            }
        }

        mBinding.ivAgree.setOnClickListener {
            // Flips the agreement flag; the !! requires that the flag always holds a value, and
            // the callback in initListener swaps the checkbox icon to match.
            viewModel.agreeChecked.set(!viewModel.agreeChecked.get()!!)
        }

        mBinding.ivImageCaptcha.setOnClickListener {
            viewModel.requestCode("",3)
        }
    }

    override fun initData(savedInstanceState: Bundle?){

    }

    override fun initListener(savedInstanceState: Bundle?) {
        // Only the phone and phone-code fields switch to the bordered background while focused.
        mBinding.etPhone.setOnFocusChangeListener{ v, hasFocus ->
            if(hasFocus){
                mBinding.etPhone.setBackgroundResource(R.drawable.shape_bg_19ffffff_r6_border_7948ea)
            }else{
                mBinding.etPhone.setBackgroundResource(R.drawable.shape_bg_19ffffff_r6)
            }
        }
        mBinding.etPhoneCode.setOnFocusChangeListener{ v, hasFocus ->
            if(hasFocus){
                mBinding.etPhoneCode.setBackgroundResource(R.drawable.shape_bg_19ffffff_r6_border_7948ea)
            }else{
                mBinding.etPhoneCode.setBackgroundResource(R.drawable.shape_bg_19ffffff_r6)
            }
        }

        viewModel.agreeChecked.addOnPropertyChangedCallback(object :Observable.OnPropertyChangedCallback(){
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                if(viewModel.agreeChecked.get()!!){
                    mBinding.ivAgree.setImageResource(R.drawable.icon_check_selected)
                }else{
                    mBinding.ivAgree.setImageResource(R.drawable.icon_check_unagree)
                }
            }
        })

        viewModel.sendCodeResult.observe(this@LoginActivity){
           // The countdown is chosen by the tab shown when the result arrives, not by which button
           // was pressed; index 2 starts none.
           when(mBinding.tabLayout.currentItemIndex){
               0 -> phoneCodeCountdown.start()
               1 -> emailCodeCountdown.start()
           }
           ToastUtil.show(it)
        }

        viewModel.loginInfo.observe(this@LoginActivity){
            // The login info is saved before the dialog is shown, while navigation waits for the
            // dialog's callback.
            saveLoginInfo(it)
            showSuccessMsgDialog(getString(R.string.text_user_login_success)) {
                loginSuccess()
            }
        }

        viewModel.captchaImage.observe(this@LoginActivity){
            ImageLoader.loadImage(mBinding.ivImageCaptcha, mContext, it.imageCaptchaUrl)
        }

        // Each refresh event makes the same type-3 request with an empty string that tapping the
        // captcha image makes.
        viewModel.refreshCaptchaEvent.observe(this@LoginActivity) {
            viewModel.requestCode("",3)
        }
    }

    /**
     * Finishing removes the login screen from the back stack, so pressing back in MainActivity
     * does not return here.
     */
    private fun loginSuccess() {
        MainActivity.start(mContext)
        finish()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Reading the lazy properties here creates a helper if it was never used, so cancel also
        // runs when no countdown was started.
        phoneCodeCountdown.cancel()
        emailCodeCountdown.cancel()
    }

    companion object {
        /**
         * start accepts any Context; startFromActivity launches the same intent from a
         * FragmentActivity.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }

        fun startFromActivity(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, LoginActivity::class.java))
        }
    }

}
