/*
 * Walks the AI drawing works screens against the test server. Each test signs in with its own
 * phone number, puts works or drafts straight into server.store through Works.seed, and opens the
 * list through openWorks. It then taps on through the pager, the draft box and the create-success
 * screen. grid reads the list adapter's data, so checks see what the screen binds, while mine()
 * reads back the server records of the signed-in user, so a test checks both the screen and what
 * its taps created.
 */
package com.alneza.huitun.ai

import androidx.recyclerview.widget.RecyclerView
import com.alneza.huitun.AppTest
import com.alneza.huitun.Home
import com.alneza.huitun.Screen
import com.alneza.huitun.bean.ImageBusinessInfo
import com.alneza.huitun.ui.drawing.AiDrawCreateActivity
import com.alneza.huitun.ui.drawing.AiDrawCreateSuccessActivity
import com.alneza.huitun.ui.drawing.AiDrawDraftBoxActivity
import com.alneza.huitun.ui.drawing.AiDrawDraftDetailPageActivity
import com.alneza.huitun.ui.drawing.AiDrawWorksDetailActivity
import com.alneza.huitun.ui.drawing.AiDrawWorksListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.litepal.LitePal
import com.alneza.huitun.bean.ArtisticDetailBean
import com.chad.library.adapter.base.BaseQuickAdapter

class MyWorksTest : AppTest() {

    /** My works, from the AI drawing tile; the user has signed in. */
    private fun openWorks(): AiDrawWorksListActivity {
        val create = Home.tile("AI drawing", viaMine = true) as AiDrawCreateActivity
        Screen.click(create, "My works")
        assertTrue(Screen.waitUntil { Screen.follow(create) is AiDrawWorksListActivity })
        return Screen.started.last() as AiDrawWorksListActivity
    }

    /**
     * The element type is erased, so the cast to ArtisticDetailBean is only checked when an
     * element is read; the list returned is the one the adapter holds at the time of the call.
     */
    @Suppress("UNCHECKED_CAST")
    private fun grid(activity: android.app.Activity) =
        ((Screen.find(activity, "#recycler_view") as RecyclerView).adapter as BaseQuickAdapter<ArtisticDetailBean, *>).data

    private fun mine() = server.store.works.filter { it["userId"] == Home.userId() }

    @Test
    fun worksOpenInThePagerWithDownloadAndRegenerate() {
        signIn("13800003101")
        val works = Works.seed(server, Home.userId(), 2, draft = false)
        val list = openWorks()
        // Three cells: a drafts cell first, then the two works.
        assertTrue(Screen.waitUntil { grid(list).size == 3 })
        assertTrue(Screen.texts(list).contains("Drafts:0"))
        assertFalse(Screen.texts(list).contains("null"))
        // Cell 1 is the newest work, since seed puts each record at the front of the store:
        // works[1], titled work 2 with prompt 2, which the next checks look for.
        Screen.tapCell(list, "recycler_view", 1)
        assertTrue(Screen.waitUntil { Screen.follow(list) is AiDrawWorksDetailActivity })
        val pager = Screen.started.last()
        assertTrue(Screen.waitUntil { Screen.texts(pager).contains(works[1]["drawWorkId"].toString()) })
        assertTrue(Screen.texts(pager).containsAll(listOf("prompt 2", "用户3101", "1024 x 1024")))
        assertTrue(Screen.waitUntil { Screen.find(pager, "#iv_work")!!.hasOnClickListeners() })
        Screen.click(pager, "#iv_work")
        Screen.settle(300)
        assertTrue(Screen.find(pager, "#iv_photo") != null)
        Screen.click(pager, "#iv_photo")
        Screen.settle(300)
        Screen.click(pager, "#btn_download")
        Screen.settle(300)
        Screen.click(pager, "#btn_download_original")
        // A lambda, so each poll queries LitePal again rather than keeping an early empty result.
        val saved = { LitePal.where("drawWorkId = ?", works[1]["drawWorkId"].toString()).findFirst(ImageBusinessInfo::class.java) }
        assertTrue(Screen.waitUntil { saved() != null })
        assertTrue(saved().itemWidth!! > 0)
        Screen.click(pager, "#btn_regenerate")
        assertTrue(Screen.waitUntil(15) { Screen.follow(pager) is AiDrawCreateSuccessActivity })
        assertEquals(listOf("prompt 2", "prompt 2"), mine().filter { it["workPrompt"] == "prompt 2" }.map { it["workPrompt"] })
        // The identity check leaves out the seeded map; single fails on none or on more than one
        // new record.
        val made = mine().single { it["workPrompt"] == "prompt 2" && it !== works[1] }
        // Both ids are compared as text, so the check does not depend on the numeric type the
        // store keeps; a missing extra reads as 0 and fails.
        assertEquals(made["drawWorkId"].toString(), Screen.started.last().intent.getLongExtra("drawWorkId", 0).toString())
    }

    @Test
    fun draftsAreCompletedOrDrawnAgainFromTheDraftBox() {
        signIn("13800003102")
        val drafts = Works.seed(server, Home.userId(), 2, draft = true)
        val list = openWorks()
        assertTrue(Screen.waitUntil { Screen.texts(list).contains("Drafts:2") })
        Screen.tapCell(list, "recycler_view", 0)
        assertTrue(Screen.waitUntil { Screen.follow(list) is AiDrawDraftBoxActivity })
        val box = Screen.started.last()
        assertTrue(Screen.waitUntil { grid(box).size == 2 })
        Screen.tapCell(box, "recycler_view", 0)
        assertTrue(Screen.waitUntil { Screen.follow(box) is AiDrawDraftDetailPageActivity })
        val pager = Screen.started.last()
        assertTrue(Screen.waitUntil { Screen.texts(pager).contains("prompt 2") })
        Screen.click(pager, "#btn_complement")
        // seed added these same maps to the store, so this wait succeeds only once the server
        // changes the draft flag on the stored record itself.
        assertTrue(Screen.waitUntil { drafts[1]["draft"] == false })
        Screen.click(pager, "#btn_draw_again")
        assertTrue(Screen.waitUntil(15) { Screen.follow(pager) is AiDrawCreateSuccessActivity })
        // first() takes the head of the store, where the new record is expected, and the redrawn
        // work must come out as a draft.
        val again = mine().first()
        assertEquals("prompt 2", again["workPrompt"])
        assertEquals(true, again["draft"])
    }

    @Test
    fun theDraftsCellStaysFirstAsPagesLoadAndRefresh() {
        signIn("13800003103")
        Works.seed(server, Home.userId(), 12, draft = false)
        Works.seed(server, Home.userId(), 1, draft = true)
        val list = openWorks()
        val data = grid(list)
        // Eleven cells on the first page: the drafts cell and ten of the twelve works.
        assertTrue(Screen.waitUntil { data.size == 11 })
        (Screen.find(list, "#recycler_view") as RecyclerView).scrollToPosition(11)
        assertTrue(Screen.waitUntil { data.size == 13 })
        assertEquals(1, data[0].draftNumber)
        assertEquals((12 downTo 1).map { "work $it" }, data.drop(1).map { it.workTitle })
        Screen.tapCell(list, "recycler_view", 12)
        assertTrue(Screen.waitUntil { Screen.follow(list) is AiDrawWorksDetailActivity })
        assertTrue(Screen.waitUntil { Screen.texts(Screen.started.last()).contains("prompt 1") })
        // This work is titled work 1 as well, since seed numbers from 1 on each call, so after a
        // refresh the list should start work 1, work 12.
        Works.seed(server, Home.userId(), 1, draft = false)
        (Screen.find(list, "#recycler_view") as RecyclerView).scrollToPosition(0)
        (Screen.find(list, "#refresh_layout") as com.scwang.smart.refresh.layout.SmartRefreshLayout).autoRefresh()
        assertTrue(Screen.waitUntil { data.size >= 11 && data[1].workTitle == "work 1" && data[2].workTitle == "work 12" })
        Screen.settle(1000)
        assertEquals(1, data[0].draftNumber)
        // take(data.size - 1) keeps the check true whichever pages have loaded: with 11 cells it
        // expects work 1, then work 12 down to work 4.
        assertEquals((listOf(1) + (12 downTo 1)).map { "work $it" }.take(data.size - 1), data.drop(1).map { it.workTitle })
    }
}
