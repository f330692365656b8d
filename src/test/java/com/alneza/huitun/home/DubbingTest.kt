/*
 * Tests the dubbing page of the creation detail screen through CreationDetailViewModel. mode is 0
 * after typed text, 2 after extracting text from a link and 3 once an audio file is set.
 * textContent and fileContent hold the source, and voiceStyle holds the chosen voice. dubbing must
 * run first in each test, because it sets the lateinit detail that vm, text and shown read. works
 * filters the fake server's works by user and workType to check what each action stored.
 */
package com.alneza.huitun.home

import android.app.AppOpsManager
import android.content.Intent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.creation.fragment.CreationDubbingFragment
import com.alneza.huitun.AppTest
import com.alneza.huitun.R
import com.alneza.huitun.Screen
import com.alneza.huitun.ui.creation.CreationDetailActivity
import com.alneza.huitun.ui.creation.SoundSelectListActivity
import com.alneza.huitun.ui.creation.viewmodel.CreationDetailViewModel
import creation.adapter.SoundSelectAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.Store
import java.io.File

class DubbingTest : AppTest() {

    private lateinit var detail: CreationDetailActivity
    /**
     * Evaluated on each access, so it follows detail but throws before dubbing has run.
     */
    private val vm get() = detail.viewModel as CreationDetailViewModel
    private fun text(id: Int) = detail.findViewById<TextView>(id).text.toString()
    /**
     * False when the view or any ancestor is hidden.
     */
    private fun shown(id: Int) = detail.findViewById<View>(id).isShown

    private fun dubbing(phone: String) {
        signIn(phone)
        // Started with a plain intent rather than from the creation list.
        detail = Screen.start(CreationDetailActivity::class.java, Intent(RuntimeEnvironment.getApplication(), CreationDetailActivity::class.java))
        Screen.tap(detail, "#tv_nav_dubbing")
        // Every test waits for a voice before acting, since preview and creation depend on it.
        assertTrue(Screen.waitUntil { vm.voiceStyle.value != null })
    }

    private fun works(phone: String, type: Int): List<Map<String, Any>> {
        val uid = Store.lng(server.store.usersByName[phone]!!["userId"])
        // type is widened to Long before comparing with the stored workType.
        return Store.filter(server.store.works) { Store.same(it["userId"], uid) && Store.same(it["workType"], type.toLong()) }
    }

    @Test
    fun typedTextWithSpeedVolumeAndAChosenVoiceIsPreviewed() {
        dubbing("13800000601")
        Screen.tap(detail, "#tv_sound_style")
        // The voice list sits in a dialog window, so it is searched across roots on each call.
        val voices = { Screen.roots(detail).firstNotNullOfOrNull { it.findViewById<RecyclerView>(R.id.rv_right) } }
        assertTrue(Screen.waitUntil { (voices()?.adapter?.itemCount ?: 0) > 1 })
        Screen.settle(300)
        Screen.tapCell(voices()!!, 1)
        Screen.tap(detail, "#btn_sure")
        Screen.settle(300)
        val voice = vm.voiceStyle.value!!
        // The voice at index 1 has drawStyleId 4311.
        assertEquals(4311L, voice.drawStyleId)
        assertTrue(text(R.id.tv_sound_style).endsWith(voice.styleName))

        Screen.tap(detail, "#tv_text_content")
        Screen.settle(300)
        Screen.type(detail, "et_content", "今天天气很好")
        (Screen.find(detail, "#sb_speed") as SeekBar).progress = 10
        (Screen.find(detail, "#sb_volume") as SeekBar).progress = 40
        Screen.tap(detail, "#btn_sure")
        Screen.settle(300)
        assertEquals("今天天气很好", text(R.id.tv_text_content))
        // Speed progress 10 shows as pace 1.5, and volume progress 40 shows as 40.
        assertEquals("${detail.getString(R.string.text_pace)} [ 1.5 ] ${detail.getString(R.string.text_volume)} [ 40 ]", text(R.id.tv_pace_volume))
        // Typed text leaves the mode at 0.
        assertEquals(0, vm.mode.get())

        Screen.tap(detail, "#layout_text_play")
        // Preview synthesizes the text and waits until artisticDetail is filled.
        assertTrue(Screen.waitUntil { vm.artisticDetail.value != null })
        val audio = works("13800000601", 21).single()
        assertEquals("今天天气很好", audio["workText"])
        // One workType 21 work holds audioId 4311, speed "1.5" and pitch "40" as strings; pitch
        // carries the volume value.
        assertEquals(listOf(4311L, "1.5", "40"), listOf(Store.lng(audio["audioId"]), audio["speed"], audio["pitch"]))
        assertTrue(vm.artisticDetail.value!!.workAudioUrl.contains("work-${audio["drawWorkId"]}"))
    }

    @Test
    fun textComesFromAVideoLinkAndFromPastOnes() {
        dubbing("13800000602")
        Screen.tap(detail, "#tv_extract_text")
        Screen.tap(detail, detail.getString(R.string.text_title_video_extraction_url))
        Screen.settle(300)
        Screen.type(detail, "et_url", "https://v.example.com/cooking/noodles")
        Screen.tap(detail, "#btn_sure")
        // Extracting from the link sets mode 2 and stores one workType 3010 work whose text
        // becomes the page's text.
        assertTrue(Screen.waitUntil { vm.mode.get() == 2 })
        val extracted = works("13800000602", 3010).single()["workText"] as String
        assertTrue(extracted.contains("noodles"))
        assertEquals(extracted, text(R.id.tv_text_content))

        // Clearing textContent first shows that quoting really refills it.
        vm.textContent.set("")
        Screen.tap(detail, "#tv_extract_text")
        Screen.tap(detail, detail.getString(R.string.text_title_select_copywriting))
        assertTrue(Screen.waitUntil { Screen.find(detail, "#btn_quote") != null })
        // Quoting the past extraction puts the same text back.
        Screen.tap(detail, "#btn_quote")
        Screen.settle(300)
        assertEquals(extracted, text(R.id.tv_text_content))
    }

    @Test
    fun recordingOrALocalFileSwitchesToTheAudioModeAndClearGoesBackToText() {
        dubbing("13800000603")
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Permissions, an external dir, the uid's package and the MANAGE_EXTERNAL_STORAGE app op
        // are set before recording and file picking.
        app.grantPermissions("android.permission.RECORD_AUDIO", "android.permission.READ_MEDIA_AUDIO", "android.permission.READ_EXTERNAL_STORAGE")
        Screen.anyMediaPlays()
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(detail.packageManager).setPackagesForUid(detail.applicationInfo.uid, detail.packageName)
        shadowOf(detail.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            detail.applicationInfo.uid, detail.packageName, AppOpsManager.MODE_ALLOWED)
        // The page starts in the text layout.
        assertTrue(shown(R.id.layout_text) && !shown(R.id.layout_audio))

        Screen.tap(detail, "#tv_recording")
        Screen.tap(detail, detail.getString(R.string.text_title_recording_online))
        Screen.settle(500)
        // The first tap starts recording and the second stops it. This switches to mode 3 with an
        // .m4a file and the audio layout.
        Screen.tap(detail, "#btn_record")
        Screen.settle(1200)
        Screen.tap(detail, "#btn_record")
        Screen.settle(300)
        assertEquals(3, vm.mode.get())
        assertTrue(vm.fileContent.get()!!.endsWith(".m4a"))
        assertTrue(shown(R.id.layout_audio) && !shown(R.id.layout_text))

        // Deleting the audio resets mode to 0, empties fileContent and shows the text layout
        // again.
        Screen.tap(detail, "#iv_audio_delete")
        Screen.settle(300)
        assertEquals(0, vm.mode.get())
        assertEquals("", vm.fileContent.get())
        assertTrue(shown(R.id.layout_text) && !shown(R.id.layout_audio))

        Screen.tap(detail, "#tv_recording")
        Screen.tap(detail, detail.getString(R.string.text_title_recording_location))
        Screen.settle(500)
        val picker = Screen.follow(detail) as SoundSelectListActivity
        // A 2048-byte local file in the cache dir is listed in the picker as its only item.
        val file = File(detail.cacheDir, "hello.mp3").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        val rv = picker.findViewById<RecyclerView>(R.id.recyclerView)
        (rv.adapter as SoundSelectAdapter).setList(listOf(SoundSelectAdapter.SoundItem("hello", "hello.mp3", file.absolutePath)))
        Screen.settle(300)
        // Tapping the item uploads it: mode becomes 3, the picker closes and fileContent holds an
        // http URL rather than the cache path.
        Screen.tapCell(rv, 0)
        assertTrue(Screen.waitUntil { vm.mode.get() == 3 })
        assertTrue(picker.isFinishing)
        val url = vm.fileContent.get()!!
        assertTrue(url, url.startsWith("http") && !url.contains(detail.cacheDir.path))
        // The shown name is the item's file name.
        assertEquals("hello.mp3", text(R.id.tv_audio_name))
        assertTrue(shown(R.id.layout_audio))
        // the uploaded file plays: the 3 s clip's length shows
        Screen.tap(detail, "#iv_audio_play")
        val dubbing = detail.supportFragmentManager.fragments.filterIsInstance<CreationDubbingFragment>().single()
        assertTrue(Screen.waitUntil { dubbing.audioPlayer.isPlaying })
        assertTrue(text(R.id.tv_total_time), Screen.waitUntil { text(R.id.tv_total_time) == "00:03" })
    }
}
