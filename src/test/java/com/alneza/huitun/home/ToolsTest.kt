/*
 * End-to-end Robolectric tests of two home tools, video link extraction and voice cloning, that
 * check what the test server stored. Each test signs in with its own phone number, opens the
 * tool's tile through Home.tile and taps through its screens with Screen. It then finds the user's
 * userId by name in server.store and looks for the record the flow should have created. That
 * record is a work with workType 3020 for extraction and a style with artAppKey 2021 for cloning.
 */
package com.alneza.huitun.home

import android.content.ClipboardManager
import android.content.Context
import android.widget.CheckBox
import com.alneza.huitun.AppTest
import com.alneza.huitun.Home
import com.alneza.huitun.R
import com.alneza.huitun.Screen
import com.alneza.huitun.ui.soundclone.SoundCloneCreationActivity
import com.alneza.huitun.ui.soundclone.SoundCloneListActivity
import com.alneza.huitun.ui.videoextract.VideoExtractSuccessActivity
import com.alneza.huitun.ui.videoextract.VideoExtractUrlActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.Store

class ToolsTest : AppTest() {

    @Test
    fun aVideoLinkIsExtractedToAClipThatCanBeCopied() {
        // A number used only here, so the records found below by this user's userId come from this
        // test.
        signIn("13800000701")
        Screen.anyMediaPlays()
        val screen = Home.tile("Video extract") as VideoExtractUrlActivity
        Screen.type(screen, "et_url", "https://v.example.com/share/abc123")
        Screen.tap(screen, "#btn_extract")
        Screen.settle(1000)
        val done = Screen.follow(screen) as VideoExtractSuccessActivity
        val uid = Store.lng(server.store.usersByName["13800000701"]!!["userId"])
        // The !! fails the test when the flow stored no extraction work for this user.
        val work = Store.find(server.store.works) { Store.same(it["userId"], uid) && Store.same(it["workType"], 3020) }!!
        assertEquals("https://v.example.com/share/abc123", work["workText"])
        val url = done.findViewById<android.widget.TextView>(R.id.tv_video_url).text.toString()
        // Only the part before any query string is compared, so "a.mp4?x=1" stored still matches a
        // shown "a.mp4".
        assertTrue(url, url.contains(work["workVideoUrl"].toString().substringBefore('?')))
        Screen.tap(done, "#btn_copy")
        // Copy must put exactly the shown URL into the clipboard's first item.
        assertEquals(url, (done.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun aRecordedVoiceBecomesAClonedVoiceInMyList() {
        signIn("13800000702")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO")
        val list = Home.tile("Voice clone") as SoundCloneListActivity
        Screen.tap(list, "#btn_create")
        val create = Screen.follow(list) as SoundCloneCreationActivity
        Screen.tap(create, "#tv_protocol")
        // The protocol screen is only checked as a recorded intent and is not started.
        assertEquals("SoundCloneProtocolActivity", shadowOf(create).nextStartedActivity.component!!.className.substringAfterLast('.'))
        Screen.type(create, "et_name", "我的声音")
        Screen.tap(create, "#btn_next")
        // Next without the agreement must be refused with the agree-first toast, after which the
        // box is ticked directly rather than tapped.
        assertEquals(create.getString(R.string.text_sound_clone_agree_first), Screen.toast())
        (Screen.find(create, "#cb_agree") as CheckBox).isChecked = true
        Screen.tap(create, "#btn_next")
        Screen.tap(create, create.getString(R.string.text_title_recording_online))
        Screen.tap(create, create.getString(R.string.text_record_start))
        Screen.tap(create, create.getString(R.string.text_record_stop))
        // the microphone's file (Robolectric's recorder writes none)
        val name = create.findViewById<android.widget.TextView>(R.id.tv_audio_path).text.toString()
        // The name shown in tv_audio_path ties this file to the screen; its 4096 bytes repeat 0 to
        // 49, so byte 51 is 1.
        java.io.File(create.cacheDir, name).writeBytes(ByteArray(4096) { i -> (i % 50).toByte() })
        Screen.tap(create, "#btn_submit")
        // Success is the creation screen finishing, and the message is the last toast, so a
        // refused submit shows its reason.
        assertTrue(Screen.toast(), Screen.waitUntil { create.isFinishing })
        val uid = Store.lng(server.store.usersByName["13800000702"]!!["userId"])
        val voice = Store.find(server.store.styles) { Store.same(it["userId"], uid) && Store.same(it["artAppKey"], 2021) }!!
        assertEquals("我的声音", voice["styleName"])
        // A new list screen is started instead of reusing list, so the voice's name must come from
        // a fresh load.
        val again = Screen.start(SoundCloneListActivity::class.java)
        Screen.settle(1000)
        assertTrue(Screen.texts(again).contains("我的声音"))
    }
}
