/*
 * Runs the feedback flow from the Mine tab through the list screen, the new-feedback form and the
 * detail screen. Each test checks both what the screens show and what server.store recorded. Each
 * test signs in with its own phone number and finds records by that user's id, so rows from one
 * test stay out of another's checks.
 */
package com.alneza.huitun.account

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.alneza.huitun.AppTest
import com.alneza.huitun.R
import com.alneza.huitun.Screen
import com.alneza.huitun.ui.feedback.FeedBackDetailActivity
import com.alneza.huitun.ui.feedback.FeedBackNewActivity
import com.alneza.huitun.ui.feedback.FeedbackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.Store

class FeedbackTest : AppTest() {

    /**
     * The adapter of the list with the given id, which is the feedback list by default.
     */
    private fun rows(activity: Activity, id: Int = R.id.rv_feedback) = activity.findViewById<RecyclerView>(id).adapter!!

    /**
     * The image entries held by the form's image adapter, empty strings included.
     */
    private fun images(activity: FeedBackNewActivity) = activity.imageAdapter.data

    @Test
    fun emptyListThenANewOneWithImagesShowsAfterTheRefreshAndOpensItsDetail() {
        signIn("13800030301")
        val main = Steps.mine()
        Screen.click(main, "Feedback")
        // Built with a controller rather than Screen.start, so that the test can later pause and
        // resume the list to make it reload.
        val controller = Robolectric.buildActivity(FeedbackActivity::class.java, shadowOf(main).nextStartedActivity)
        val list = controller.setup().get()
        Screen.settle()
        assertTrue(Screen.texts(list).contains("No feedback yet"))
        val new = Steps.open(list, "#btn_add_feedback") as FeedBackNewActivity
        Screen.click(new, "Suggestion")
        Screen.type(new, "et_content", "The share button does nothing")
        // The counter shows the characters typed out of 200; "The share button does nothing" is 29
        // characters long.
        assertEquals("29/200", Screen.texts(new).first { it.endsWith("/200") })
        Steps.pick(new, 2)
        Screen.pressOk(new)
        Screen.click(new, "#btn_submit")
        Screen.settle()
        Screen.pressOk(new)
        assertTrue(new.isFinishing)
        // Finds this user's record by comparing the stored user id with Store.same.
        val stored = server.store.feedback.first { Store.same(it["userId"], server.store.usersByName["13800030301"]!!["userId"] as Long) }
        // The stored content is the chosen type between # marks, followed by the text.
        assertEquals("#Suggestion#The share button does nothing", stored["content"])
        assertEquals(2, stored["imageSize"])
        // Pausing and resuming the list screen makes it load again, so it shows the new row.
        controller.pause().resume()
        Screen.settle()
        assertEquals(1, (rows(list) as adapter.FeedBackAdapter).data.size)
        assertTrue(Screen.texts(list).contains("#Suggestion#The share button does nothing"))
        val detail = Steps.open(list, "The share button does nothing") as FeedBackDetailActivity
        assertTrue(Screen.texts(detail).containsAll(listOf("Waiting for reply", "#Suggestion#The share button does nothing")))
        assertEquals(2, rows(detail, R.id.rv_images).itemCount)
        // Tapping an image opens a viewer whose counter reads 1/2, meaning the first of two.
        Screen.click(detail, "#ivImage")
        Screen.settle(500)
        assertTrue(Screen.texts(detail).contains("1/2"))
    }

    @Test
    fun textOfAtLeastTenCharactersAndAtMostFourImages() {
        signIn("13800030302")
        val new = Steps.open(Steps.open(Steps.mine(), "Feedback"), "#btn_add_feedback") as FeedBackNewActivity
        Screen.click(new, "#btn_submit")
        assertEquals("Please describe the problem", Screen.toast())
        // The text is nine digits with a space on each side: its length is 11, but the reminder
        // still asks for 10, so the count is taken after trimming.
        Screen.type(new, "et_content", " 123456789 ")
        Screen.click(new, "#btn_submit")
        assertEquals("Please enter at least 10 characters", Screen.toast())
        Steps.pick(new, 3)
        Screen.pressOk(new)
        // Three picked images plus one empty entry make four.
        assertEquals(4, images(new).size)
        assertEquals("", images(new).last())
        Steps.pick(new, 2)
        Screen.pressOk(new)
        // Two more picks on top of three would make five, yet the list stays at four with no empty
        // entry, so the extra pick is dropped.
        assertEquals(4, images(new).size)
        assertTrue(images(new).none { it.isEmpty() })
        Screen.type(new, "et_content", "1234567890")
        Screen.click(new, "#btn_submit")
        Screen.settle()
        val userId = server.store.usersByName["13800030302"]!!["userId"] as Long
        val stored = server.store.feedback.first { Store.same(it["userId"], userId) }
        assertEquals(4, stored["imageSize"])
        assertEquals("#Malfunction#1234567890", stored["content"])
    }

    @Test
    fun theListPagesTenAtATime() {
        signIn("13800030303")
        val userId = server.store.usersByName["13800030303"]!!["userId"]
        // Adds 23 rows for this user straight to the store, with ids from 900000 and content "row
        // 0" to "row 22".
        repeat(23) { server.store.feedback.add(Store.rec("feedBackId", 900000 + it, "userId", userId, "title", "t", "content", "row $it",
            "images", "", "imageSize", 0, "createTime", Store.now())) }
        val list = Steps.open(Steps.mine(), "Feedback")
        Screen.settle()
        val rv = list.findViewById<RecyclerView>(R.id.rv_feedback)
        val feedback = (rv.adapter as adapter.FeedBackAdapter)
        assertEquals(10, feedback.data.size)
        // Each scroll to the end loads the next page: 10 rows become 20, then the last 3 bring it
        // to 23, and one more scroll adds nothing.
        for (expected in listOf(20, 23, 23)) {
            rv.scrollToPosition(rv.adapter!!.itemCount - 1)
            Screen.settle()
            assertEquals(expected, feedback.data.size)
        }
        // The rows come back in the order they were added, so the last one is "row 22".
        assertEquals("row 22", feedback.data.last().content)
    }
}
