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

    /** Taps the Home tile named [title] and returns the screen it opened. */
    fun tile(title: String): Activity {
        val main = open()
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
    fun seed(server: server.StandInServer, userId: Long, n: Int, draft: Boolean): List<Map<String, Any>> = (1..n).map { i ->
        val id = server.store.nextId()
        server.Store.rec("drawWorkId", id, "userId", userId, "workType", 10, "workTitle", "work $i", "workMsg", "prompt $i",
            "workPrompt", "prompt $i", "sizeName", "1:1", "styleNames", "通用模型", "itemWidth", 1024, "itemHeight", 1024,
            "draft", draft, "aiDrawing", true, "composeWorkType", 1, "workResultStatus", 200, "createTime", server.Store.now(),
            "workImage", "/media/img/work-$id.png?text=w$i").also { server.store.works.add(0, it) }
    }
}
