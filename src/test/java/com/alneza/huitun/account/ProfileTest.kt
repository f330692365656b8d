/*
 * Covers the profile editor opened from the Mine header and the About us page reached through
 * Settings. The first test opens the picker, delivers picked files with Steps.pick, saves a
 * nickname, then finds the upload in server.store.files through the id inside the stored headLogo
 * URL, and checks the Mine tab after a pause().resume(). The second checks the version line, the
 * update check and both protocol pages.
 */
package com.alneza.huitun.account

import android.widget.TextView
import com.alneza.huitun.AppTest
import com.alneza.huitun.R
import com.alneza.huitun.Screen
import com.alneza.huitun.ui.other.AboutUsActivity
import com.alneza.huitun.ui.other.UserInfoEditActivity
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ProfileTest : AppTest() {

    @Test
    fun newAvatarAndNicknameAreSavedAndTheMineTabShowsThem() {
        signIn("13800030201")
        // The Mine controller is kept so that it can be resumed after the edit and show the new
        // nickname.
        val mine = Steps.mineScreen()
        val edit = Steps.open(mine.get(), "#layout_user_info") as UserInfoEditActivity
        Screen.settle()
        assertEquals("用户0201", (Screen.find(edit, "#et_nick_name") as TextView).text.toString())
        assertTrue(Screen.texts(edit).contains("Edit profile"))
        Screen.click(edit, "#layout_header")
        Screen.settle(500)
        assertTrue(Screen.texts(edit).toString(), Screen.texts(edit).containsAll(listOf("Take a photo", "Choose from album")))
        Screen.click(edit, "Choose from album")
        Screen.settle(500)
        // Choosing from the album only starts the picker activity. The picker is not driven, and
        // its result is handed to the screen by Steps.pick.
        assertEquals(PictureSelectorSupporterActivity::class.java.name, shadowOf(edit).nextStartedActivity.component!!.className)
        Steps.pick(edit, 1)
        // The upload finishes with a dialog reading "Uploaded", which must be dismissed before the
        // nickname is edited.
        assertTrue(Screen.texts(edit).contains("Uploaded"))
        Screen.pressOk(edit)
        Screen.type(edit, "et_nick_name", "Fox")
        Screen.click(edit, "#btn_save")
        Screen.settle()
        val user = server.store.usersByName["13800030201"]!!
        assertEquals("Fox", user["nickName"])
        // The stored headLogo URL contains "/files/<digits>/". The digits are the key into
        // server.store.files.
        val id = Regex("/files/(\\d+)/").find(user["headLogo"].toString())!!.groupValues[1]
        // The first entry of that upload ends with the local name Steps.pick gave the file.
        assertTrue(server.store.files[id]!![0].toString().endsWith("pick1.png"))
        mine.pause().resume()
        Screen.settle()
        assertEquals("Fox", mine.get().findViewById<TextView>(R.id.tv_nick_name).text.toString())
    }

    @Test
    fun settingsOpenAboutUsWithTheUpdateCheckAndTheProtocolPages() {
        signIn("13800030202")
        val settings = Steps.open(Steps.mine(), "Settings")
        val about = Steps.open(settings, "About us") as AboutUsActivity
        // The version line is matched by its prefix only, so the check does not depend on the
        // build's version string.
        assertTrue(Screen.texts(about).any { it.startsWith("Version ") })
        Screen.click(about, "#btn_check_update")
        Screen.settle()
        assertEquals("Already the latest version", Screen.toast())
        Steps.protocolPagesOpen(settings)
    }
}
