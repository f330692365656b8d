/*
 * Robolectric tests of the home screen. Each test opens it with Home.open() and checks which
 * activity a tap asks it to start. Robolectric only records started intents, so the opened helper
 * takes the next intent from the home activity's shadow, starts that class with the same intent
 * through Screen.start, and returns the class's simple name, or null when nothing was started.
 * Tests that need a user call signIn first, and the VIP badge test runs once logged out and once
 * logged in.
 */
package com.alneza.huitun.home

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alneza.huitun.AppTest
import com.alneza.huitun.Home
import com.alneza.huitun.R
import com.alneza.huitun.Screen
import com.alneza.huitun.ui.creation.CreationDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class HomeTest : AppTest() {

    /**
     * Example: an intent for com.alneza.huitun.ui.creation.CreationDetailActivity gives
     * "CreationDetailActivity". The unchecked cast is needed because Class.forName yields
     * Class<*>.
     */
    private fun opened(from: Activity): String? = shadowOf(from).nextStartedActivity?.also {
        Screen.start(Class.forName(it.component!!.className) as Class<Activity>, it)
        Screen.settle(300)
    }?.component?.className?.substringAfterLast('.')

    @Test
    fun eachTileOpensItsScreen() {
        signIn()
        val main = Home.open()
        val tiles = mapOf("Voice clone" to "SoundCloneListActivity", "Digital human" to "PelraLixListActivity",
            "Business card" to "PriteRixListActivity", "Video extract" to "VideoExtractUrlActivity", "Live room" to "DigitalMineLiveActivity",
            "AI drawing" to "AiDrawCreateActivity", "AI copywriting" to "AiChatGptDialogueActivity", "Selected humans" to "DigitalChoicenessActivity")
        for ((tile, screen) in tiles) {
            Screen.click(main, tile)
            Screen.settle(1000)
            // The tile label is the failure message, so a mismatch names the tile that opened the
            // wrong screen.
            assertEquals(tile, screen, opened(main))
        }
        // Video creation first needs the agreement, and the home screen starts
        // CreationDetailActivity only after Agree and continue.
        Screen.click(main, "Video creation")
        Screen.settle(500)
        Screen.click(main, "Agree and continue")
        Screen.settle(500)
        assertEquals("CreationDetailActivity", opened(main))
        Screen.click(main, "Copywriting")
        Screen.settle(500)
        // The message lists the screen's texts, so a missing copywriting title shows what was
        // there instead.
        assertTrue(Screen.texts(main).toString(), Screen.find(main, main.getString(R.string.text_title_select_copywriting)) != null)
    }

    @Test
    fun theVipBadgeAsksLoggedOutUsersToLogIn() {
        val main = Home.open()
        main.findViewById<android.view.View>(R.id.vip_layout).performClick()
        Screen.settle(500)
        assertEquals("LoginActivity", opened(main))
        // Same badge, now signed in, must lead to the VIP detail screen instead of login.
        signIn()
        main.findViewById<android.view.View>(R.id.vip_layout).performClick()
        Screen.settle(500)
        assertEquals("VipDetailNewActivity", opened(main))
    }

    @Test
    fun styleCategoriesShowTheirGridsAndAStyleOpensTheVideoScreen() {
        val main = Home.open()
        val pages = main.findViewById<ViewPager2>(R.id.view_pager)
        assertTrue(Screen.waitUntil { (pages.adapter?.itemCount ?: 0) > 1 })
        // Kept so the check after the pull-to-refresh can show the number of category pages is
        // unchanged.
        val count = pages.adapter!!.itemCount
        // Rebuilt on each call because the pages' fragments and views appear as they load, and
        // isShown drops grids that are not on screen.
        val grids = { main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .mapNotNull { it.view?.findViewById<RecyclerView>(R.id.recycler_view) }.filter { it.isShown } }
        assertTrue(Screen.waitUntil { grids().any { (it.adapter?.itemCount ?: 0) > 0 } })
        val grid = grids().first { (it.adapter?.itemCount ?: 0) > 0 }
        Screen.tapCell(grid, 0)
        val next = shadowOf(main).nextStartedActivity
        assertEquals(CreationDetailActivity::class.java.name, next.component!!.className)
        // A missing styleConfigData extra counts as empty and fails.
        assertTrue(next.getStringExtra("styleConfigData").orEmpty().isNotEmpty())
        (grid.parent as com.scwang.smart.refresh.layout.SmartRefreshLayout).autoRefresh()
        Screen.settle(1500)
        assertEquals(count, pages.adapter!!.itemCount)
        assertTrue(grid.adapter!!.itemCount > 0)
    }
}
