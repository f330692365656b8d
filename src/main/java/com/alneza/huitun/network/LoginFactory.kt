package com.alneza.huitun.network

import com.alneza.huitun.ui.login.LoginActivity
import com.blankj.utilcode.util.ActivityUtils

/** Opens the sign-in screen over the current one. */
class LoginFactory {
    fun login() {
        ActivityUtils.getTopActivity()?.let { LoginActivity.start(it) }
    }
}
