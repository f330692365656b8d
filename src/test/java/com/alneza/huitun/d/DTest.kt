package com.alneza.huitun.d

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alneza.huitun.AppTest
import com.alneza.huitun.R
import com.alneza.huitun.Screen
import com.alneza.huitun.ui.main.MainActivity
import java.io.File

/** Area D helpers: open a Home tile, tap list cells, answer dialogs. */
abstract class DTest : AppTest() {
    /** The host's media player plays any clip (one second long). */
    @org.junit.Before
    fun mediaPlays() {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0) }
        // the picker's settings and its double-tap guard outlive a test
        com.luck.picture.lib.config.SelectorProviders.getInstance().reset()
        com.luck.picture.lib.utils.DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
    }

    /** Opens the Home tab and taps the tile named by [label]; returns the screen it opened. */
    fun fromHome(label: Int): Activity {
        val main = Screen.start(MainActivity::class.java)
        val tiles = main.findViewById<RecyclerView>(R.id.recyclerView)
        Screen.waitUntil { tiles.adapter!!.itemCount > 0 }
        Screen.settle(300)
        Screen.click(main, main.getString(label))
        return Screen.follow(main).also { Screen.settle(1500) }
    }

    fun cell(rv: RecyclerView, pos: Int): View {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 8000)
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    fun tap(rv: RecyclerView, pos: Int, id: Int = 0) {
        val v = cell(rv, pos)
        (if (id == 0) v else v.findViewById(id)).performClick()
        Screen.settle(800)
    }

    fun size(rv: RecyclerView) = (rv.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.size

    /** The latest toast's text, whether made with text (ToastUtil) or with a view (blankj's ToastUtils). */
    fun toast(): String = Screen.toast() ?: org.robolectric.shadows.ShadowToast.getLatestToast()?.view?.let { v -> views(v).filterIsInstance<android.widget.TextView>().joinToString { it.text } } ?: ""

    fun click(a: Activity, text: String) {
        Screen.click(a, text); Screen.settle(800)
    }

    fun ok(a: Activity) = click(a, a.getString(android.R.string.ok))

    inline fun <reified T : View> popup(a: Activity): T? = views(a.window.decorView).firstOrNull { it is T && it.isShown } as T?

    fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    fun file(name: String, bytes: ByteArray = ByteArray(64) { it.toByte() }): String =
        File(androidx.test.core.app.ApplicationProvider.getApplicationContext<android.content.Context>().cacheDir, name).apply { writeBytes(bytes) }.absolutePath

    fun works(type: Int) = server.store.works.filter { it["workType"].toString() == type.toString() }
}
