/*
 * Drives the login screen reached from the Mine tab through each sign-in route against the test
 * server: phone with SMS code, email with email code, and account with password and image captcha.
 * Codes and captchas are read straight from server.store, so no value has to be guessed. The
 * helpers run in a fixed order: login() opens the screen, the test fills and submits it,
 * loggedInAs() checks the saved ids, and finish() dismisses the success dialog. The last two tests
 * walk the validation messages in the order the screen checks them, and open the two protocol
 * links.
 */
package com.alneza.huitun.account

import com.alneza.huitun.AppTest
import com.alneza.huitun.Screen
import com.alneza.huitun.ui.login.LoginActivity
import com.alneza.huitun.ui.main.MainActivity
import com.zt.commonlib.ext.KvStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LoginTest : AppTest() {

    /** Logged out, the Mine tab asks to log in. */
    private fun login(): LoginActivity = Screen.follow(Steps.mine()).also { Screen.settle(1000) } as LoginActivity

    private fun loggedInAs(userName: String) {
        // The local userId must match the server's record, and the local sessionId must map back
        // on the server to that same record. A login that saved only one of the two fails here.
        assertEquals(server.store.usersByName[userName]!!["userId"], KvStore.mmkv().decodeLong("userId"))
        assertEquals(server.store.usersByName[userName], server.store.sessionUser(KvStore.mmkv().decodeString("sessionId")))
    }

    private fun finish(login: LoginActivity) {
        assertTrue(Screen.texts(login).contains("Logged in"))
        Screen.pressOk(login)
        // nextStartedActivity takes the entry off the shadow's queue, so this reads the start made
        // by pressing OK, and it can be read only once.
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertTrue(login.isFinishing)
    }

    @Test
    fun phoneAndSmsCodeWithCountdown() {
        val login = login()
        Screen.type(login, "et_phone", "13800030001")
        Screen.click(login, "#btn_phone_code")
        Screen.settle(1000)
        // The toast needs settle(1000) first, because the send is a server round trip.
        assertEquals("Verification code sent", Screen.toast())
        val button = Screen.find(login, "#btn_phone_code")!!
        // Once a code is sent, the button is disabled and its text becomes digits followed by "s"
        // until the countdown ends.
        assertFalse(button.isEnabled)
        assertTrue((button as android.widget.TextView).text.matches(Regex("\\d+s")))
        // The code is the one the server generated for this phone, read from server.store.codes by
        // number.
        Screen.type(login, "et_phone_code", server.store.codes["13800030001"]!!)
        // The agreement tick must be set before tapping login; without it, login is refused with
        // the agreement prompt.
        Screen.click(login, "#iv_agree")
        Screen.click(login, "#btn_login")
        Screen.settle()
        loggedInAs("13800030001")
        finish(login)
    }

    @Test
    fun emailAndEmailCode() {
        val login = login()
        Screen.click(login, "Email")
        // Switching to the Email tab swaps the input fields, so the test settles before typing
        // into et_email.
        Screen.settle(500)
        Screen.type(login, "et_email", "a@example.com")
        Screen.click(login, "#btn_email_code")
        Screen.settle(1000)
        Screen.type(login, "et_email_code", server.store.codes["a@example.com"]!!)
        Screen.click(login, "#iv_agree")
        Screen.click(login, "#btn_login")
        Screen.settle()
        loggedInAs("a@example.com")
        finish(login)
    }

    @Test
    fun passwordSetInSettingsThenAccountPasswordAndImageCaptcha() {
        // Starts signed in so that the password can be set from Settings, and then logs out to log
        // in with it.
        signIn("13800030003")
        val settings = Steps.open(Steps.mine(), "Settings")
        val edit = Steps.open(settings, "Change password")
        Screen.type(edit, "et_new_password", "secret123")
        Screen.click(edit, "#btn_confirm")
        // Confirming with only the new password filled stops at the prompt for the repeat; nothing
        // is sent.
        Screen.settle(500)
        assertEquals("Please enter the new password again", Screen.toast())
        Screen.type(edit, "et_again_password", "secret124")
        Screen.click(edit, "#btn_confirm")
        Screen.settle(500)
        // secret124 against secret123 is refused locally, and the server record is unchanged until
        // the matching pair is sent.
        assertEquals("The two passwords do not match", Screen.toast())
        Screen.type(edit, "et_again_password", "secret123")
        Screen.click(edit, "#btn_confirm")
        Screen.settle()
        assertEquals("secret123", server.store.usersByName["13800030003"]!!["passWord"])
        assertTrue(edit.isFinishing)
        Screen.click(settings, "Log out")
        // After logging out, the stored userId reads back as 0, which is the logged-out state
        // login() needs.
        assertEquals(0L, KvStore.mmkv().decodeLong("userId"))

        val login = login()
        // Captcha keys that exist before the Password tab opens are set aside, so the set
        // difference below holds only the captchas this screen fetched.
        val before = server.store.captchas.keys.toSet()
        Screen.click(login, "Password")
        Screen.settle()
        // single() requires that opening the Password tab created exactly one new captcha.
        val first = (server.store.captchas.keys - before).single()
        Screen.type(login, "et_email_account", "13800030003")
        Screen.type(login, "et_email_password", "secret123")
        // A made-up captcha, so this attempt is rejected even though the account and password are
        // right.
        Screen.type(login, "et_image_captcha", "????")
        Screen.click(login, "#iv_agree")
        Screen.click(login, "#btn_login")
        Screen.settle()
        // The toast is the server's error text for the wrong image code.
        assertEquals("图形验证码错误", Screen.toast())
        // single() again: the rejected captcha is no longer in the store and a fresh one has
        // replaced it. The next check shows that the replacement has a different key.
        val second = (server.store.captchas.keys - before).single()
        assertTrue(first != second)
        // The answer is read from the store under the new key, so it matches the captcha the
        // screen now shows.
        Screen.type(login, "et_image_captcha", server.store.captchas[second]!!)
        Screen.click(login, "#btn_login")
        Screen.settle()
        loggedInAs("13800030003")
        finish(login)
    }

    @Test
    fun emptyFieldsMissingTickAndWrongCodeGetTheirMessages() {
        val login = login()
        // With no account entered, the code button gives the account prompt and sends nothing.
        Screen.click(login, "#btn_phone_code")
        Screen.settle(500)
        assertEquals("Please enter your account", Screen.toast())
        Screen.click(login, "#btn_login")
        Screen.settle(500)
        // Without the tick, login reports the agreement before any empty field, so the tick check
        // comes first.
        assertEquals("Please read and agree to the agreement first", Screen.toast())
        Screen.click(login, "#iv_agree")
        Screen.click(login, "#btn_login")
        Screen.settle(500)
        assertEquals("Please enter your account", Screen.toast())
        Screen.type(login, "et_phone", "13800030004")
        Screen.click(login, "#btn_login")
        Screen.settle(500)
        // With the account filled, the missing code is the next check.
        assertEquals("Please enter the verification code", Screen.toast())
        Screen.click(login, "#btn_phone_code")
        Screen.settle(1000)
        val sent = server.store.codes["13800030004"]!!
        // Picks a wrong code that surely differs from the one sent: "111111" if the server
        // happened to send "000000", otherwise "000000".
        Screen.type(login, "et_phone_code", if (sent == "000000") "111111" else "000000")
        Screen.click(login, "#btn_login")
        Screen.settle()
        assertEquals("验证码错误", Screen.toast())
        // A rejected login leaves the local userId at 0.
        assertEquals(0L, KvStore.mmkv().decodeLong("userId"))
        Screen.click(login, "Password")
        Screen.settle()
        Screen.type(login, "et_email_account", "13800030004")
        Screen.click(login, "#btn_login")
        Screen.settle(500)
        // On the Password tab, the checks go account, then password, then image code.
        assertEquals("Please enter the password", Screen.toast())
        Screen.type(login, "et_email_password", "x")
        Screen.click(login, "#btn_login")
        Screen.settle(500)
        assertEquals("Please enter the image code", Screen.toast())
    }

    @Test
    fun termsAndPrivacyLinksOpenTheirPages() {
        val login = login()
        // The login screen's links are found by view id, not by the default link texts.
        Steps.protocolPagesOpen(login, "#tv_service_protocol", "#tv_privacy_policy")
    }
}
