package com.alneza.huitun.a

import android.app.Activity
import com.alneza.huitun.Screen
import com.alneza.huitun.ui.main.MainActivity
import com.luck.picture.lib.entity.LocalMedia
import com.zt.commonlib.base.BaseActivity
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import java.io.File

/** Steps area A's tests share: the Mine tab, the screen a tap opens, a picked image. */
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


    /** What the picker hands the screen after [n] photos were chosen: files of this test. */
    fun pick(activity: BaseActivity<*, *>, n: Int) {
        val files = (1..n).map { File(activity.cacheDir, "pick$it.png").apply { writeBytes(byteArrayOf(-119, 80, 78, 71, it.toByte())) } }
        activity.onImageSelected(files.map { it.path }, files.map { LocalMedia().apply { path = it.path; realPath = it.path } })
        Screen.settle(2000)
    }
}
