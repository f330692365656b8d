/*
 * Exercises the AI drawing screen opened from its home tile. openCreate() waits until a suggestion
 * text from the server is shown, which means the lists have loaded; mine() reads the user's works
 * from server.store. The tests build a picture from a prompt and choices and check the stored
 * work, open each help dialog and the manual, check the 500-character limit and the empty prompt,
 * and check the screen when today's quota is used up.
 */
package com.alneza.huitun.ai

import android.widget.TextView
import androidx.lifecycle.Lifecycle
import app.drawing.detail.AiDrawCreateTextFragment
import com.alneza.huitun.AppTest
import com.alneza.huitun.Home
import com.alneza.huitun.Screen
import com.alneza.huitun.ui.drawing.AiDrawCreateActivity
import com.alneza.huitun.ui.drawing.AiDrawCreateSuccessActivity
import com.alneza.huitun.ui.web.CustomWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AiDrawTest : AppTest() {

    private fun openCreate(): AiDrawCreateActivity {
        val create = Home.tile("AI drawing") as AiDrawCreateActivity
        assertTrue(Screen.waitUntil { Screen.texts(create).contains("月光下的古镇") })
        return create
    }

    /**
     * Works of the signed-in user only, so works of other tests sharing the server are not
     * counted.
     */
    private fun mine() = server.store.works.filter { it["userId"] == Home.userId() }

    @Test
    fun homeTileThreeCreatesAPictureFromText() {
        signIn("13800003001")
        val create = openCreate()
        // coming back to the screen reloads its lists in place
        val artists = { create.findViewById<androidx.recyclerview.widget.RecyclerView>(com.alneza.huitun.R.id.rv_artist).adapter!!.itemCount }
        val shown = artists()
        val page = create.supportFragmentManager.fragments.filterIsInstance<AiDrawCreateTextFragment>().single()
        // Moving the text fragment to STARTED and then RESUMED replays a return to the screen. The
        // artist count must not change, so the reload replaces the list rather than appending to
        // it.
        for (state in listOf(Lifecycle.State.STARTED, Lifecycle.State.RESUMED)) create.supportFragmentManager.beginTransaction().setMaxLifecycle(page, state).commitNow()
        Screen.settle(1000)
        assertEquals(shown, artists())
        Screen.type(create, "ed_content", "a red fox in snow")
        Screen.click(create, "月光下的古镇")
        // Tapping the suggestion appends it after a space. 17 characters of English, 1 space and
        // the 6 suggestion characters make 24.
        assertTrue(Screen.texts(create).contains("24/500"))
        Screen.click(create, "3:4")
        Screen.click(create, "水彩")
        // The switch shows the further choices, which need the settle before they can be tapped.
        Screen.click(create, "#switch_setting")
        Screen.settle(800)
        Screen.click(create, "写实")
        Screen.tapCell(create, "rv_artist", 0)
        // The first artist tapped is the only entry in the selected list.
        assertTrue(Screen.find(create, "#rv_selected_artist")!!.let { (it as androidx.recyclerview.widget.RecyclerView).adapter!!.itemCount } == 1)
        Screen.click(create, "#btn_create")
        assertTrue(Screen.waitUntil(15) { Screen.follow(create) is AiDrawCreateSuccessActivity })
        val success = Screen.started.last()
        assertTrue(Screen.waitUntil { Screen.texts(success).contains("a red fox in snow 月光下的古镇") })
        val work = mine().single()
        assertEquals("a red fox in snow 月光下的古镇", work["workPrompt"])
        assertEquals("3:4", work["sizeName"])
        val names = work["styleNames"].toString()
        // styleNames has four entries: the preselected model name, the two styles that were
        // tapped, and one more.
        assertTrue(names, names.startsWith("通用模型,水彩,写实,") && names.split(",").size == 4)
        // After one creation, the count of creations left today is 9.
        assertTrue(Screen.texts(create).contains("Creations left today: 9"))
    }

    @Test
    fun helpDialogsClearAllAndTheManualPage() {
        signIn("13800003002")
        val create = openCreate()
        Screen.click(create, "#switch_setting")
        Screen.settle(800)
        for (explain in listOf("model", "pic_size", "pic_type", "artist", "style")) {
            Screen.click(create, "#iv_${explain}_explain")
            Screen.settle(300)
            // The icon id and the dialog title resource are built from the same key. A key with no
            // string makes getIdentifier return 0, and getString then throws.
            val title = create.getString(create.resources.getIdentifier("text_dialog_${explain}_explain_title", "string", create.packageName))
            assertTrue(explain, Screen.texts(create).contains(title))
            Screen.click(create, "#btn_ok")
            Screen.settle(300)
        }
        Screen.type(create, "ed_content", "to be cleared")
        Screen.click(create, "水彩")
        Screen.click(create, "#btn_clear")
        Screen.settle(300)
        // Clearing asks for confirmation first; after "Clear", the counter is back at 0/500.
        assertTrue(Screen.texts(create).contains("Clear the prompt and every choice?"))
        Screen.click(create, "Clear")
        Screen.settle(300)
        assertTrue(Screen.texts(create).contains("0/500"))
        Screen.click(create, "#btn_manual")
        assertTrue(Screen.waitUntil { Screen.follow(create) is CustomWebViewActivity })
        // The manual opens the web screen with its url extra pointing at the test server's
        // /h5/manual page.
        assertEquals("http://localhost:${server.port()}/h5/manual", Screen.started.last().intent.getStringExtra("url"))
    }

    @Test
    fun thePromptStopsAt500AndAnEmptyOneIsRefusedByTheServer() {
        signIn("13800003003")
        val create = openCreate()
        Screen.type(create, "ed_content", "x".repeat(600))
        // Typing 600 characters leaves 500 in the field.
        assertEquals(500, (Screen.find(create, "#ed_content") as TextView).text.length)
        assertTrue(Screen.texts(create).contains("500/500"))
        Screen.type(create, "ed_content", "")
        Screen.click(create, "#btn_create")
        Screen.settle()
        // With an empty prompt, no work is stored and the success screen never opens.
        assertTrue(mine().isEmpty())
        assertFalse(Screen.follow(create) is AiDrawCreateSuccessActivity)
    }

    @Test
    fun noDrawingIsMadeOnceTodaysQuotaIsUsedUpAndVipModelsAskForVip() {
        signIn("13800003004")
        // Ten draft works are put in place before the screen opens, so its first load already
        // shows the quota used up.
        Works.seed(server, Home.userId(), 10, draft = true)
        val create = openCreate()
        assertTrue(Screen.texts(create).contains("No creations left today"))
        Screen.type(create, "ed_content", "over the quota")
        Screen.click(create, "#btn_create")
        Screen.settle()
        // Still 10: tapping create with the quota used up added no work.
        assertEquals(10, mine().size)
        Screen.click(create, "高清模型")
        Screen.settle()
        // Tapping a VIP-only model shows a message instead of selecting it.
        assertTrue(Screen.texts(create).contains("This model is for VIP members only."))
    }
}
