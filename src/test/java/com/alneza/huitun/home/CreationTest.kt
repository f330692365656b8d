/*
 * Checks the creation list in the main screen's creation tab and in the "My creations" screen:
 * item actions, status labels, paging and refresh after a new work. seed signs in and inserts
 * works straight into the fake server store. list finds the shown RecyclerView backed by
 * CreationListAdapter, whose data starts with a new tile that has no status, so counts run one
 * above the number of works. Positions come from posOf by drawWorkId, because the list shows works
 * in reverse of seeding.
 */
package com.alneza.huitun.home

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alneza.huitun.AppTest
import com.alneza.huitun.R
import com.alneza.huitun.Screen
import com.alneza.huitun.dialog.DialogVideoPlay
import com.alneza.huitun.ui.creation.CreationListActivity
import com.alneza.huitun.ui.main.MainActivity
import event.EventMessage
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import server.Store

class CreationTest : AppTest() {

    /** Works of the signed-in user, newest last in [statuses] order (so the list shows them reversed). */
    private fun seed(phone: String, vararg statuses: Int): List<Long> {
        signIn(phone)
        // Store.lng converts the stored userId to a Long for the new work records.
        val uid = Store.lng(server.store.usersByName[phone]!!["userId"])
        // Each status gets a fresh store id, and the ids are returned in statuses order.
        return statuses.mapIndexed { i, s ->
            val id = server.store.nextId()
            // Inserting at index 0 puts the last status first in the store. The day is i % 9 + 1,
            // so it stays in 1..9 (i = 10 gives 2). The URL embeds the id that later checks match.
            server.store.works.add(0, Store.rec("drawWorkId", id, "userId", uid, "workType", 2010, "workTitle", "w$i", "workResultStatus", s,
                "workResultMsg", "reason $id", "createTime", "2026-01-0${i % 9 + 1} 10:00:00", "workVideoUrl", "/media/video/work-$id.avi?text=w$i"))
            id
        }
    }

    private fun creationTab(): Pair<MainActivity, RecyclerView> {
        val main = Screen.start(MainActivity::class.java)
        // Opens the main screen on its creation tab.
        Screen.click(main, "#tv_tab_creation")
        return main to list(main)
    }

    private fun list(act: Activity): RecyclerView {
        // Waits first because the list loads after the tab opens.
        Screen.settle(1500)
        // Takes the first shown RecyclerView with a CreationListAdapter, skipping hidden lists.
        return Screen.views(act.findViewById<View>(android.R.id.content)!!)
            .first { it is RecyclerView && it.isShown && it.adapter is app.creation.CreationListAdapter } as RecyclerView
    }

    /**
     * Includes the new tile at index 0.
     */
    private fun count(rv: RecyclerView) = (rv.adapter as app.creation.CreationListAdapter).data.size

    private fun posOf(rv: RecyclerView, id: Long) =
        (rv.adapter as app.creation.CreationListAdapter).data.indexOfFirst { it.drawWorkId == id }

    private fun popupShown(act: Activity, cls: Class<*>) =
        Screen.roots(act).flatMap { Screen.views(it) }.any { cls.isInstance(it) && it.isShown }

    @Test
    fun myCreationsPlayShowFailureCopyDownloadAndDelete() {
        Screen.anyMediaPlays()
        // One done work (200) and one failed work (199), making three entries with the tile.
        val (done, failed) = seed("13800000401", 200, 199)
        val (main, rv) = creationTab()
        assertEquals(3, count(rv))
        // Tapping the done work opens the video dialog, and back closes it.
        Screen.tapCell(rv, posOf(rv, done))
        assertTrue(popupShown(main, DialogVideoPlay::class.java))
        main.onBackPressed()
        Screen.settle(300)
        Screen.tapCell(rv, posOf(rv, failed))
        // The failed work shows its workResultMsg, seeded as "reason <id>". On failure the
        // assertion message lists all texts.
        assertTrue(Screen.texts(main).toString(), Screen.find(main, "reason $failed") != null)
        Screen.click(main, main.getString(R.string.text_btn_sure))
        Screen.settle(300)

        // Opens the done work's more menu, picks an entry by its label and waits for the result.
        fun more(item: String) {
            Screen.tapCell(rv, posOf(rv, done), R.id.btn_more)
            Screen.click(main, item)
            Screen.settle(1000)
        }
        more("Copy URL")
        val clip = (main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text
        // The clipboard holds the work's video URL, matched on the id part seeded into
        // workVideoUrl.
        assertTrue(clip.toString(), clip.contains("/media/video/work-$done."))
        more("Download")
        assertTrue(Screen.waitUntil { Screen.toast() == main.getString(R.string.text_download_success) })
        more("Delete")
        assertTrue(Screen.find(main, main.getString(R.string.text_toast_delete_sure)) != null)
        Screen.click(main, main.getString(R.string.text_btn_delete))
        // Once the delete is confirmed, the entry leaves the list and the record leaves the store.
        assertTrue(Screen.waitUntil { count(rv) == 2 })
        assertNull(Store.find(server.store.works) { Store.same(it["drawWorkId"], done) })
        // the in-progress and failed ones offer delete only
        Screen.tapCell(rv, posOf(rv, failed), R.id.btn_more)
        assertTrue(Screen.find(main, "Copy URL") == null && Screen.find(main, main.getString(R.string.text_btn_delete)) != null)
    }

    @Test
    fun pagesStartWithTheNewTileAndLabelEachStatus() {
        // Twelve works, one per listed status. The first load shows the tile plus ten works (11
        // entries). Binding the last cell loads the other two, for 13.
        val statuses = intArrayOf(100, 101, 110, 120, 121, 197, 199, 200, 300, 200, 200, 200)
        val ids = seed("13800000402", *statuses)
        val (main, rv) = creationTab()
        val adapter = rv.adapter as app.creation.CreationListAdapter
        assertEquals(11, count(rv))
        // The new tile has no workResultStatus and hides its name label.
        assertEquals(null, adapter.data[0].workResultStatus)
        assertTrue(Screen.cell(rv, 0).findViewById<View>(R.id.tv_creation_name).visibility != View.VISIBLE)
        // Binding the last cell triggers loading of the next page.
        Screen.cell(rv, adapter.itemCount - 1)
        assertTrue(Screen.waitUntil { adapter.data.size == 13 })
        Screen.settle(500)
        // After the tile, the ids appear in reverse of statuses order.
        assertEquals(ids.reversed(), adapter.data.drop(1).map { it.drawWorkId })
        val labels = mapOf(100 to "Creating...", 121 to "Creating...", 197 to "Failed", 199 to "Failed", 200 to "Done", 300 to "Done")
        for ((status, label) in labels) {
            // statuses.indexOf picks the first work with that status; for 200 that is ids[7].
            val pos = posOf(rv, ids[statuses.indexOf(status)])
            assertEquals("$status", label, Screen.cell(rv, pos).findViewById<TextView>(R.id.tv_creation_name).text.toString())
        }
        // a work's holder (it has no cover) recycled for the new tile
        assertEquals(View.VISIBLE, Screen.rebind(rv, 1, 0).findViewById<View>(R.id.iv_creation_detail).visibility)
        // the new tile opens the video screen
        Screen.tapCell(rv, 0)
        // Only the simple class name of the started activity is compared.
        assertEquals("CreationDetailActivity", org.robolectric.Shadows.shadowOf(main).nextStartedActivity.component!!.shortClassName.substringAfterLast('.'))
    }

    @Test
    fun aNewWorkShowsAfterEvent1056AndTheMineMenuShowsTheSameList() {
        // One done work gives two entries with the tile.
        seed("13800000403", 200)
        val (main, rv) = creationTab()
        assertEquals(2, count(rv))
        // Same phone, so the new work belongs to the same user. It is added to the store after the
        // list has loaded.
        val added = seed("13800000403", 100).single()
        // Event 1056 is posted, then the tab is left and re-entered before waiting for the third
        // entry.
        EventBus.getDefault().post(EventMessage(1056, ""))
        Screen.click(main, "#tv_tab_home")
        Screen.settle(300)
        Screen.click(main, "#tv_tab_creation")
        assertTrue(Screen.waitUntil { count(rv) == 3 })
        // Seeded last, so it sits right after the tile.
        assertEquals(1, posOf(rv, added))

        Screen.click(main, "#tv_tab_mine")
        Screen.settle(1000)
        Screen.click(main, "My creations")
        Screen.settle(300)
        val mine = Screen.follow(main) as CreationListActivity
        val other = list(mine)
        // "My creations" shows the same ids in the same order as the tab.
        assertEquals((rv.adapter as app.creation.CreationListAdapter).data.map { it.drawWorkId },
            (other.adapter as app.creation.CreationListAdapter).data.map { it.drawWorkId })
    }
}
