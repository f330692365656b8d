package com.alneza.huitun.account

import android.app.Activity
import android.webkit.WebView
import com.alneza.huitun.AppTest
import com.alneza.huitun.R
import com.alneza.huitun.Screen
import com.alneza.huitun.ui.main.MainActivity
import com.alneza.huitun.ui.web.SystemWebViewActivity
import com.luck.picture.lib.entity.LocalMedia
import com.zt.commonlib.base.BaseActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

/** Steps the account tests share: the Mine tab, the protocol pages, a picked image. */
object Steps {
    /** The app's main screen on its Mine tab; pause().resume() on it is a return from another screen. */
    fun mineScreen(): ActivityController<MainActivity> {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        Screen.started.add(controller.get())
        Screen.settle(1000)
        Screen.click(controller.get(), "#tv_tab_mine")
        Screen.settle(1500)
        return controller
    }

    fun mine(): MainActivity = mineScreen().get()

    /** Taps [text] on [from] and returns the screen it opened. */
    fun open(from: Activity, text: String): Activity {
        Screen.click(from, text)
        Screen.settle(1000)
        return Screen.follow(from)
    }

    /** Taps [agreement] and then [privacy] on [from]: each opens its protocol page of the stand-in server under its title. */
    fun protocolPagesOpen(from: Activity, agreement: String = "User Agreement", privacy: String = "Privacy Policy") {
        for ((text, title, page) in listOf(Triple(agreement, "User Agreement", "/h5/service"), Triple(privacy, "Privacy Policy", "/h5/privacy"))) {
            val web = open(from, text) as SystemWebViewActivity
            assertEquals(title, web.title.toString())
            assertEquals("http://localhost:${AppTest.server.port()}$page", shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        }
    }

    /** What the picker hands the screen after [n] photos were chosen: files of this test. */
    fun pick(activity: BaseActivity<*, *>, n: Int) {
        val files = (1..n).map { File(activity.cacheDir, "pick$it.png").apply { writeBytes(byteArrayOf(-119, 80, 78, 71, it.toByte())) } }
        activity.onImageSelected(files.map { it.path }, files.map { LocalMedia().apply { path = it.path; realPath = it.path } })
        Screen.settle(2000)
    }
}
