package com.alneza.huitun.network

import android.content.Intent
import com.alneza.huitun.ui.login.LoginActivity
import com.zt.commonlib.base.BaseApplication

/**
 * Opens the login screen from wherever a logged-out user needs it.
 */
class LoginFactory {
    fun login() {
        val context = BaseApplication.getInstance()
        context.startActivity(Intent(context, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
