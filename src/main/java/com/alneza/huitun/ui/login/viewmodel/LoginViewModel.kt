/*
 * Validates the login form and runs the code, captcha and login requests. Every result reaches the
 * view through postValue, and validation messages go to the shared toast event. The image captcha
 * loaded by requestCode with type 3 is kept in captchaImage, and its token is sent with an account
 * login.
 */
package com.alneza.huitun.ui.login.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.alneza.huitun.R
import com.alneza.huitun.bean.CaptchaImageBean
import com.alneza.huitun.bean.LoginInfo
import com.alneza.huitun.network.api.UserApi
import com.zt.commonlib.base.BaseApplication
import com.zt.commonlib.base.BaseViewModel

/**
 * Login: type 1 phone + SMS code, 2 email + email code, 3 account + password + image captcha.
 */
class LoginViewModel : BaseViewModel() {
    val captchaImage = MutableLiveData<CaptchaImageBean>()
    val agreeChecked = ObservableField(false)
    val sendCodeResult = MutableLiveData<String>()
    val loginInfo = MutableLiveData<LoginInfo>()
    val refreshCaptchaEvent = MutableLiveData<Boolean>()

    private fun text(id: Int) = BaseApplication.instance().getString(id)

    /**
     * toast returns Unit, so callers can write return toast(...) to stop right after showing the
     * message.
     */
    private fun toast(id: Int) = uiChange.toastEvent.postValue(text(id))

    /** Sends a code to [target] (types 1, 2) or fetches a new image captcha (type 3). */
    fun requestCode(target: String, type: Int) {
        if (type == 3) {
            // Type 3 ignores target; it only replaces captchaImage.
            launchRequest({ captchaImage.postValue(UserApi.loginImageCaptcha()) }, { uiChange.toastEvent.postValue(it.errMsg) })
            return
        }
        if (target.isEmpty()) return toast(R.string.text_login_please_account)
        launchRequest({
            UserApi.loginCaptcha(target, type)
            sendCodeResult.postValue(text(R.string.text_login_code_sent))
        }, { uiChange.toastEvent.postValue(it.errMsg) }, showDialog = true)
    }

    fun login(account: String, codeOrPassword: String, imageCode: String, type: Int) {
        when {
            // The checks run in order and stop at the first miss: agreement, then account, then
            // code or password, then the image code (for type 3 only).
            agreeChecked.get() != true -> return toast(R.string.text_login_please_agree)
            account.isEmpty() -> return toast(R.string.text_login_please_account)
            codeOrPassword.isEmpty() -> return toast(if (type == 3) R.string.text_login_please_password else R.string.text_login_please_code)
            type == 3 && imageCode.isEmpty() -> return toast(R.string.text_login_please_image_code)
        }
        launchRequest({
            // An account login sends the token of the last loaded captcha, or an empty string if
            // none has loaded yet.
            loginInfo.postValue(
                if (type == 3) UserApi.userLogin(account, codeOrPassword, CHANNEL_ID, captchaImage.value?.imageCaptchaToken ?: "", imageCode)
                else UserApi.userLogin(account, codeOrPassword, CHANNEL_ID, type)
            )
        }, {
            uiChange.toastEvent.postValue(it.errMsg)
            // After a failed account login, the view is asked to fetch a new captcha.
            if (type == 3) refreshCaptchaEvent.postValue(true)
        }, showDialog = true)
    }

    companion object {
        const val CHANNEL_ID = "official"
    }
}
