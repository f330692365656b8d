/*
 * Checks the VIP detail page, the invite rewards page and the generic web page screen. The VIP
 * test taps the year plan and pays, then checks the server's order record and that the user gained
 * no level. The invite test reads the referral code the page shows after a tap. The web test
 * starts the web screen from the intent CustomWebViewActivity.start records, then checks its title
 * and the loaded URL.
 */
package com.alneza.huitun.account

import android.webkit.WebView
import com.alneza.huitun.AppTest
import com.alneza.huitun.R
import com.alneza.huitun.Screen
import com.alneza.huitun.ui.vip.VipDetailNewActivity
import com.alneza.huitun.ui.web.CustomWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.Store

class VipTest : AppTest() {

    @Test
    fun vipPageShowsTheStateAndPayingAnswersUnpaid() {
        signIn("13800030501")
        val vip = Steps.open(Steps.mine(), "VIP") as VipDetailNewActivity
        Screen.settle()
        // A new user sees the default allowance and chat count that the Mine tab also shows.
        assertTrue(Screen.texts(vip).containsAll(listOf("Not a member", "Video time left: 600s", "Chats today: 20")))
        Screen.click(vip, "Year VIP")
        Screen.click(vip, "#btn_pay")
        Screen.settle()
        // The toast is the server's reply for an order that was created but not paid.
        assertEquals("余额不足，订单未支付", Screen.toast())
        val userId = server.store.usersByName["13800030501"]!!["userId"] as Long
        // single() requires exactly one order for this user.
        val order = server.store.orders.single { Store.same(it["userId"], userId) }
        // The order carries level 240, the level the Mine tab shows as "Year VIP", with payStatus
        // 0.
        assertEquals(240L, Store.lng(order["memberLevel"]))
        assertEquals(0L, Store.lng(order["payStatus"]))
        // An unpaid order leaves the user's memberLevel unset on the server, and the page still
        // says "Not a member".
        assertEquals(null, server.store.usersByName["13800030501"]!!["memberLevel"])
        assertTrue(Screen.texts(vip).contains("Not a member"))
    }

    @Test
    fun inviteRewardsShowTheRuleAndMyReferralCode() {
        signIn("13800030502")
        val invite = Steps.open(Steps.mine(), "#layout_invite")
        Screen.settle()
        assertTrue(Screen.texts(invite).any { it.contains("10%") })
        Screen.click(invite, "#referral_button")
        Screen.settle()
        val userId = server.store.usersByName["13800030502"]!!["userId"]
        // The shown code is "HT" followed by the user's numeric id.
        assertTrue(Screen.texts(invite).contains("Referral code: HT$userId"))
    }

    @Test
    fun aWebPageShowsItsUrlUnderItsTitle() {
        val url = "http://localhost:${server.port()}/h5/manual"
        // A plain Activity serves only as a context for start(); the web screen is then built by
        // hand from the intent it recorded.
        val app = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        CustomWebViewActivity.start(app, url, "Manual")
        val web = Robolectric.buildActivity(CustomWebViewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("Manual", web.title.toString())
        assertEquals(url, shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }
}
