package com.alneza.huitun

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.alneza.huitun.ui.main.MainActivity
import com.zt.commonlib.ext.KvStore
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment

/** The way in most tests take: the main screen's Home tab and its tiles; and the signed-in user. */
object Home {
    /** The main screen on its Home tab, once its tiles have loaded. */
    fun open(): MainActivity {
        val main = Screen.start(MainActivity::class.java)
        val tiles = main.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(Screen.waitUntil { tiles.adapter!!.itemCount > 0 })
        Screen.settle(300)
        return main
    }

    /** Taps the Home tile named [title] (after a look at the Mine tab, which caches the profile) and returns the screen it opened. */
    fun tile(title: String, viaMine: Boolean = false): Activity {
        val main = open()
        if (viaMine) {
            Screen.click(main, "#tv_tab_mine")
            assertTrue(Screen.waitUntil { !KvStore.getString("user_info").isNullOrEmpty() })
            Screen.click(main, "#tv_tab_home")
            Screen.settle(500)
        }
        Screen.click(main, title)
        assertTrue(title, Screen.waitUntil { Screen.follow(main) !== main })
        Screen.settle(1500)
        return Screen.started.last()
    }

    /** [tile] named by the string resource [title]. */
    fun tile(title: Int): Activity = tile(RuntimeEnvironment.getApplication().getString(title))

    /** The id of the signed-in user, as the app keeps it. */
    fun userId() = KvStore.mmkv().decodeLong("userId")
}
