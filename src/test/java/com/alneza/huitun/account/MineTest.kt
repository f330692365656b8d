/*
 * Checks the Mine tab for a signed-in user: the profile and VIP card fields, the way the video
 * allowance is formatted, the copy-ID button, where each header and menu entry leads, and the
 * label for each member level. The tests change the user record in server.store directly, then
 * reload the tab, either by building a fresh main screen with Steps.mine() or by calling
 * pause().resume() on a kept controller, and wait for the views to catch up.
 */
package com.alneza.huitun.account

import android.view.View
import android.widget.TextView
import com.alneza.huitun.AppTest
import com.alneza.huitun.R
import com.alneza.huitun.Screen
import com.alneza.huitun.ui.creation.CreationListActivity
import com.alneza.huitun.ui.digital.PelraLixListActivity
import com.alneza.huitun.ui.feedback.FeedbackActivity
import com.alneza.huitun.ui.invite.InviteRewardsActivity
import com.alneza.huitun.ui.main.MainActivity
import com.alneza.huitun.ui.other.SettingManagerActivity
import com.alneza.huitun.ui.other.UserInfoEditActivity
import com.alneza.huitun.ui.vip.VipDetailNewActivity
import com.alneza.huitun.ui.walletmanager.CashierManagerActivity
import com.blankj.utilcode.util.ClipboardUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date

class MineTest : AppTest() {

    /**
     * Reads a TextView by id on the main screen. A missing view fails with a null error instead of
     * an assertion.
     */
    private fun text(main: MainActivity, id: Int) = main.findViewById<TextView>(id).text.toString()

    @Test
    fun loggedInShowsProfileAndVipCardAndCopiesTheId() {
        signIn("13800030101")
        val user = server.store.usersByName["13800030101"]!!
        // Set on the server record before the screen is built, so the first load already carries
        // level and expiry.
        user["memberLevel"] = 240
        user["memberExpireTime"] = 1893456000000L
        val main = Steps.mine()
        assertEquals("用户0101", text(main, R.id.tv_nick_name))
        assertEquals("ID:${user["userId"]}", text(main, R.id.tv_user_id))
        assertEquals("Year VIP", text(main, R.id.tv_vip_level))
        assertEquals("Expires:" + SimpleDateFormat("yyyy-MM-dd").format(Date(1893456000000L)), text(main, R.id.tv_vip_expiration))
        assertEquals("Renew", text(main, R.id.btn_vip))
        // The number and its unit are separate views, joined here for one comparison.
        assertEquals("600s", text(main, R.id.tv_video_time) + text(main, R.id.tv_video_time_unit))
        assertEquals("20", text(main, R.id.tv_chat_count))
        // Worked values: 599940 s is 9999 × 60, shown in minutes. 1000000 s is 277.7 hours, shown
        // as "277h", so hours are rounded down. Each pass builds a new main screen and waits until
        // it shows the value.
        for ((seconds, shown) in listOf(599940L to "9999min", 1000000L to "277h")) {
            user["videoAllowance"] = seconds
            Steps.mine().let { assertTrue(shown, Screen.waitUntil { text(it, R.id.tv_video_time) + text(it, R.id.tv_video_time_unit) == shown }) }
        }
        user.remove("videoAllowance") // the shared server's user is as it was, should the test run again
        Screen.click(main, "#btn_copy_user_id")
        Screen.settle(1000)
        assertEquals("Copied", Screen.toast())
        // The clipboard must hold the same userId that the ID label shows.
        assertEquals(user["userId"].toString(), ClipboardUtils.getText().toString())
    }

    @Test
    fun theHeaderInviteVipAndEveryMenuEntryOpenTheirScreens() {
        signIn("13800030102")
        val main = Steps.mine()
        // Taps a text or "#id" and checks the next started activity. The tapped text doubles as
        // the failure message, and the safe calls turn a missing start into a null mismatch
        // instead of an exception.
        fun opens(text: String, screen: Class<*>) {
            Screen.click(main, text)
            assertEquals(text, screen.name, shadowOf(main).nextStartedActivity?.component?.className)
        }
        opens("#layout_user_info", UserInfoEditActivity::class.java)
        opens("#btn_vip", VipDetailNewActivity::class.java)
        opens("#layout_invite", InviteRewardsActivity::class.java)
        opens("My creations", CreationListActivity::class.java)
        opens("My digital humans", PelraLixListActivity::class.java)
        // The "VIP" menu entry and the header's VIP button both lead to VipDetailNewActivity.
        opens("VIP", VipDetailNewActivity::class.java)
        opens("Wallet", CashierManagerActivity::class.java)
        opens("Feedback", FeedbackActivity::class.java)
        opens("Settings", SettingManagerActivity::class.java)
    }

    @Test
    fun eachMemberLevelHasItsLabel() {
        signIn("13800030103")
        val user = server.store.usersByName["13800030103"]!!
        // The controller is kept so that each level change can be reloaded with pause().resume()
        // on the same screen.
        val controller = Steps.mineScreen()
        val main = controller.get()
        // each label differs from the one shown before it, so each wait is for that level's own reply
        for ((level, label) in listOf(110 to "Day VIP", 120 to "Week VIP", 210 to "Month VIP",
                220 to "Quarter VIP", 230 to "Half-year VIP", 240 to "Year VIP", 1000 to "Permanent VIP", 0 to "Open VIP")) {
            user["memberLevel"] = level
            user["memberExpireTime"] = 1893456000000L
            controller.pause().resume()
            // The failure message carries the level and the label actually shown.
            assertTrue("$level: ${text(main, R.id.tv_vip_level)}", Screen.waitUntil(30) { text(main, R.id.tv_vip_level) == label })
            val expiry = main.findViewById<View>(R.id.tv_vip_expiration)
            val button = main.findViewById<View>(R.id.btn_vip)
            // The expiry line shows for every level except 0.
            assertEquals("$level", level != 0, expiry.visibility == View.VISIBLE)
            // The VIP button is hidden only at level 1000.
            assertEquals("$level", level != 1000, button.visibility == View.VISIBLE)
            // At level 1000, the expiry text is fixed, whatever memberExpireTime holds.
            if (level == 1000) assertEquals("Expires:Permanent", text(main, R.id.tv_vip_expiration))
        }
    }
}
