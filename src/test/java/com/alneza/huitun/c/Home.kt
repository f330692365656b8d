package com.alneza.huitun.c

import android.app.Activity
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.alneza.huitun.R
import com.alneza.huitun.Screen
import com.alneza.huitun.ui.main.MainActivity
import com.blankj.utilcode.util.AppUtils
import com.zt.commonlib.ext.KvStore
import org.junit.Assert.assertTrue
import server.StandInServer
import server.Store

/** Area C's way in: the Home tab, past the agreement, and its tiles. */
object Home {
    fun open(): MainActivity {
        KvStore.mmkv().encode("key_user_agreement", true)
        KvStore.mmkv().encode("next_app_version_code", AppUtils.getAppVersionCode())
        val main = Screen.start(MainActivity::class.java)
        val tiles = main.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(Screen.waitUntil { tiles.adapter!!.itemCount > 0 })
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
        Screen.waitUntil { Screen.follow(main) !== main }
        return Screen.started.last()
    }

    fun type(activity: Activity, id: String, text: String) =
        (Screen.find(activity, "#$id") as EditText).setText(text)

    fun userId() = KvStore.mmkv().decodeLong("userId")
}

/** Taps the cell at [position] of the list [id] (laid out first). */
fun tapCell(activity: Activity, id: String, position: Int, long: Boolean = false) {
    val list = Screen.find(activity, "#$id") as RecyclerView
    list.scrollToPosition(position)
    Screen.settle(300)
    val cell = list.findViewHolderForAdapterPosition(position)!!.itemView
    if (long) cell.performLongClick() else cell.performClick()
}

/** Drawings of the user put straight into the server's store (newest first), as its create endpoint makes them. */
object Works {
    fun seed(srv: StandInServer, userId: Long, n: Int, draft: Boolean): List<MutableMap<String, Any>> = (1..n).map { i ->
        val id = srv.store.nextId()
        Store.rec("drawWorkId", id, "userId", userId, "workType", 10, "workTitle", "work $i", "workMsg", "prompt $i",
            "workPrompt", "prompt $i", "sizeName", "1:1", "styleNames", "通用模型", "itemWidth", 1024, "itemHeight", 1024,
            "draft", draft, "aiDrawing", true, "composeWorkType", 1, "workResultStatus", 200, "createTime", Store.now(),
            "workImage", "/media/img/work-$id.png?text=w$i").also { srv.store.works.add(0, it) }
    }
}
