/*
 * Walks the creation detail screen, which opens from the new tile of the creation tab. Its first
 * three fragments are taken as the digital-human, background and dubbing pages. Choices are read
 * back from CreationDetailViewModel's LiveData. The created work is checked in the fake server
 * store by userId and workType 2010, and then looked up in the refreshed creation list.
 */
package com.alneza.huitun.home

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alneza.huitun.AppTest
import com.alneza.huitun.R
import com.alneza.huitun.Screen
import com.alneza.huitun.ui.creation.CreationDetailActivity
import com.alneza.huitun.ui.creation.viewmodel.CreationDetailViewModel
import com.alneza.huitun.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import server.Store

class DetailTest : AppTest() {

    private fun open(phone: String): Pair<MainActivity, CreationDetailActivity> {
        signIn(phone)
        val main = Screen.start(MainActivity::class.java)
        Screen.click(main, "#tv_tab_creation")
        Screen.settle(1500)
        // Uses main's own recyclerView when it is shown, and otherwise the one inside the fragment
        // tagged tab1.
        val rv = main.findViewById<RecyclerView>(R.id.recyclerView).takeIf { it.isShown }
            ?: (main.supportFragmentManager.findFragmentByTag("tab1")!!.view!!.findViewById(R.id.recyclerView))
        // Cell 0 is the new tile, which opens CreationDetailActivity.
        Screen.tapCell(rv, 0)
        return main to Screen.follow(main) as CreationDetailActivity
    }

    private fun list(page: Fragment): RecyclerView {
        val rv = page.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        // Needs more than one item so that cells 1 and 2 can be tapped.
        assertTrue(Screen.waitUntil { (rv.adapter?.itemCount ?: 0) > 1 })
        Screen.settle(300)
        return rv
    }

    @Test
    fun aDigitalHumanOnABackgroundWithTypedTextBecomesAWorkInMyCreations() {
        val (main, detail) = open("13800000501")
        val vm = detail.viewModel as CreationDetailViewModel
        // Relies on the fragment manager listing the digital, background and dubbing pages in that
        // order.
        val (digital, background, dubbing) = detail.supportFragmentManager.fragments
        Screen.tapCell(list(digital), 1)
        // The chosen human and background are kept so their drawStyleIds can be matched in the
        // stored styleConfigData.
        val human = vm.digitalStyle.value!!
        Screen.click(detail, "#tv_nav_background")
        Screen.tapCell(list(background), 2)
        val bg = vm.avatarStyle.value!!
        Screen.click(detail, "#tv_nav_dubbing")
        Screen.settle(1500)
        // The dubbing page sets a voice asynchronously, and create needs it.
        assertTrue(Screen.waitUntil { vm.voiceStyle.value != null })
        Screen.click(detail, "#tv_text_content")
        Screen.settle(300)
        Screen.type(detail, "et_content", "大家好，欢迎来到直播间")
        Screen.click(detail, "#btn_sure")
        Screen.settle(300)
        // Confirming the editor copies the typed text into tv_text_content.
        assertEquals("大家好，欢迎来到直播间", detail.findViewById<android.widget.TextView>(R.id.tv_text_content).text.toString())
        Screen.click(detail, "#btn_create")
        assertTrue(Screen.waitUntil { detail.isFinishing })
        val uid = Store.lng(server.store.usersByName["13800000501"]!!["userId"])
        // The work found by user and type 2010 carries the text, and its styleConfigData JSON
        // string holds both style ids.
        val work = Store.find(server.store.works) { Store.same(it["userId"], uid) && Store.same(it["workType"], 2010) }!!
        assertEquals("大家好，欢迎来到直播间", work["workText"])
        assertTrue(work["styleConfigData"].toString().contains("\"avatarDrawStyleId\":${human.drawStyleId}")
                && work["styleConfigData"].toString().contains("\"backgroundDrawStyleId\":${bg.drawStyleId}"))
        // Leaving and re-entering the creation tab lets the list pick up the new work.
        Screen.tap(main, "#tv_tab_home")
        Screen.tap(main, "#tv_tab_creation")
        val rv = main.supportFragmentManager.findFragmentByTag("tab1")!!.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(Screen.waitUntil { (rv.adapter as app.creation.CreationListAdapter).data.any { it.drawWorkId == Store.lng(work["drawWorkId"]) } })
    }

    @Test
    fun eachChoiceIsMarkedAloneAndSubmitNamesWhatIsMissing() {
        val (_, detail) = open("13800000502")
        val vm = detail.viewModel as CreationDetailViewModel
        val (digital, background) = detail.supportFragmentManager.fragments
        Screen.click(detail, "#btn_create")
        Screen.settle(300)
        // With nothing chosen, the toast names a missing choice; either the human or the
        // background message is accepted.
        assertTrue(Screen.toast() in listOf(detail.getString(R.string.text_toast_select_digital), detail.getString(R.string.text_toast_select_background)))
        val humans = list(digital)
        Screen.tapCell(humans, 0)
        // Choosing cell 0 and then cell 2 leaves only cell 2 marked.
        Screen.tapCell(humans, 2)
        val marks = (0..2).map { Screen.cell(humans, it).findViewById<View>(R.id.iv_creation_digital_select).visibility == View.VISIBLE }
        assertEquals(listOf(false, false, true), marks)
        Screen.click(detail, "#btn_create")
        Screen.settle(1500)
        // With a human chosen, the toast names the background or the voice.
        assertTrue(Screen.toast(), Screen.toast() in listOf(detail.getString(R.string.text_toast_select_background), detail.getString(R.string.text_toast_select_voice_style)))
        Screen.click(detail, "#tv_nav_background")
        val bgs = list(background)
        Screen.tapCell(bgs, 0)
        Screen.tapCell(bgs, 1)
        // Backgrounds also keep a single mark: the later tap wins.
        assertEquals(listOf(false, true), (0..1).map { Screen.cell(bgs, it).findViewById<View>(R.id.iv_creation_background_select).visibility == View.VISIBLE })
        Screen.click(detail, "#tv_nav_dubbing")
        assertTrue(Screen.waitUntil { vm.voiceStyle.value != null })
        Screen.click(detail, "#btn_create")
        Screen.settle(300)
        // With all three chosen but no text or file, create asks for one and the screen stays
        // open.
        assertEquals(detail.getString(R.string.text_toast_enter_text_or_file), Screen.toast())
        assertTrue(!detail.isFinishing)
    }
}
