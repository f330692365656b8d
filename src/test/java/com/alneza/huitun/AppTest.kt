package com.alneza.huitun

import app.userconfig.saveLoginInfo
import com.alneza.huitun.network.api.UserApi
import com.alneza.huitun.ui.app.AppViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rxhttp.wrapper.param.RxHttp
import server.StandInServer

/** Runs the app under Robolectric against the stand-in server, started once in this process. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    @Before
    fun pointAtServer() {
        RxHttp.setBaseUrl("http://localhost:${server.port()}")
        // each test is a fresh start of the app: no app-wide view model left from an earlier test
        AppViewModel::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // and no screen of an earlier test counts as started
        Screen.started.clear()
    }

    /** Signs in with the SMS code the server sent, through the app's own API and store. */
    fun signIn(phone: String = "13800000001") = runBlocking {
        UserApi.loginCaptcha(phone, 1)
        saveLoginInfo(UserApi.userLogin(phone, server.store.codes[phone]!!, "test", 1))
    }

    companion object {
        val server: StandInServer by lazy { StandInServer.start(0) }
    }
}
