/*
 * Drives the app from SplashActivity through the first-start agreement and on into MainActivity,
 * against the server that AppTest points it at. The agreement state is two stored values: the
 * accept flag and the app version code it was accepted under. agreedIn writes both, so a test can
 * skip the policy dialog or bring it back. Each test starts a new splash screen, reads what it
 * shows, and follows the screens it starts.
 */
package com.alneza.huitun

import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alneza.huitun.ui.login.LoginActivity
import com.alneza.huitun.ui.login.SplashActivity
import com.alneza.huitun.ui.main.MainActivity
import com.alneza.huitun.ui.web.SystemWebViewActivity
import com.blankj.utilcode.util.AppUtils
import com.zhpan.bannerview.BannerViewPager
import com.zt.commonlib.ext.KvStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class StartTest : AppTest() {

    /**
     * The policy dialog counts as shown while its confirm button is among the visible views.
     */
    private fun policyShown(activity: SplashActivity) = Screen.find(activity, "#btn_policy_sure") != null

    /** The agreement was accepted in the app of version [versionCode]. */
    private fun agreedIn(versionCode: Int = AppUtils.getAppVersionCode()) {
        KvStore.mmkv().encode("key_user_agreement", true)
        KvStore.mmkv().encode("next_app_version_code", versionCode)
    }

    @Test
    fun firstStartAsksForTheAgreementThenOpensHomeFilledFromTheServer() {
        val splash = Screen.start(SplashActivity::class.java)
        Screen.settle()
        assertTrue(policyShown(splash))
        // Ticks the agreement first; confirming without the tick only reminds, as the next test
        // checks.
        Screen.click(splash, "#btn_agree")
        Screen.click(splash, "#btn_policy_sure")
        Screen.settle(500)
        // Starts each screen the splash asked for in turn; the cast fails if the chain ends
        // anywhere but the main screen.
        val main = Screen.follow(splash) as MainActivity
        assertTrue(KvStore.mmkv().decodeBool("key_user_agreement"))
        val tiles = main.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(Screen.waitUntil { tiles.adapter!!.itemCount > 0 })
        val pages = main.findViewById<ViewPager2>(R.id.view_pager)
        // The pager must hold at least two pages, filled from the server's style list.
        assertTrue("style pages", Screen.waitUntil { (pages.adapter?.itemCount ?: 0) > 1 })
        val banner = main.findViewById<BannerViewPager<*>>(R.id.banner_view)
        assertTrue("banner", Screen.waitUntil { banner.data.isNotEmpty() })
    }

    @Test
    fun confirmingWithoutTheTickOnlyReminds() {
        val splash = Screen.start(SplashActivity::class.java)
        Screen.settle()
        Screen.click(splash, "#btn_policy_sure")
        Screen.settle(500)
        // No screen was started, so the splash stays where it is.
        assertNull(shadowOf(splash).nextStartedActivity)
        // The expected reminder is the policy text with the terms and privacy titles filled in,
        // read from resources so that it follows the locale.
        val reminder = splash.getString(R.string.text_policy_content2, splash.getString(R.string.app_terms_service), splash.getString(R.string.app_privacy_policy))
        assertEquals(reminder, Screen.toast())
        assertTrue(policyShown(splash))
    }

    @Test
    fun theTermsLinkOfThePolicyOpensTheTermsPage() {
        val splash = Screen.start(SplashActivity::class.java)
        Screen.settle()
        val content = Screen.find(splash, "#tv_policy_content") as TextView
        // Finds the span by where the terms title sits inside the policy text, then fires it
        // directly, as a tap on that word would.
        val at = content.text.indexOf(splash.getString(R.string.app_terms_service))
        (content.text as Spanned).getSpans(at, at + 1, ClickableSpan::class.java).single().onClick(content)
        Screen.settle(500)
        val web = Screen.follow(splash) as SystemWebViewActivity
        assertEquals(splash.getString(R.string.text_setting_registration_protocol), web.title.toString())
        // The loaded address is the base URL set in pointAtServer plus /h5/service.
        assertEquals("http://localhost:${server.port()}/h5/service", shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }

    @Test
    fun theAgreementIsAskedAgainOnlyWhenTheVersionChanged() {
        agreedIn()
        val same = Screen.start(SplashActivity::class.java)
        // With the current version recorded, the dialog is skipped; 2500 ms of looper time lets
        // the splash move on to the main screen.
        assertTrue(!policyShown(same))
        Screen.settle(2500)
        assertEquals(MainActivity::class.java.name, shadowOf(same).nextStartedActivity.component!!.className)

        // Recording a version one lower makes the app count as changed, so the dialog comes back.
        agreedIn(AppUtils.getAppVersionCode() - 1)
        val changed = Screen.start(SplashActivity::class.java)
        Screen.settle()
        assertTrue(policyShown(changed))
    }

    @Test
    fun skipOpensTheMineTabAndEachTabOpens() {
        agreedIn()
        val splash = Screen.start(SplashActivity::class.java)
        // Skip lands on the Mine tab, which at once sends a logged-out user to login; the main
        // screen stays behind it in Screen.started.
        Screen.click(splash, "#tv_skip")
        // logged out, the Mine tab asks to log in
        assertTrue(Screen.follow(splash) is LoginActivity)
        val main = Screen.started.filterIsInstance<MainActivity>().last()
        // A tab counts as shown when its fragment, found by the tags tab0 to tab2, is visible.
        fun shown(tag: String) = main.supportFragmentManager.findFragmentByTag(tag)?.let { it.isVisible } == true
        assertTrue(shown("tab2"))
        // the invite entry follows the auth config, asked for by the Mine tab itself
        assertTrue(Screen.waitUntil { main.findViewById<android.view.View>(R.id.layout_invite).visibility == android.view.View.VISIBLE })
        Screen.click(main, "#tv_tab_creation")
        Screen.settle(500)
        assertTrue(shown("tab1") && !shown("tab2"))
        Screen.click(main, "#tv_tab_home")
        Screen.settle(500)
        assertTrue(shown("tab0") && !shown("tab1"))
    }
}
