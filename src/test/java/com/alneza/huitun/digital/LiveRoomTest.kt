/*
 * Exercises the digital live flows end to end: creating, opening and deleting rooms from the "my
 * live" list, and managing a room's sounds. Sound management covers adding by upload or
 * text-to-speech, reordering, deleting and choosing a play mode, followed by playback in the room
 * screen. Assertions read the fake server's liveItems store directly, tying each UI action to the
 * stored record. A room's sounds are the store items whose parentId is its soundLiveItemId. The
 * items helper returns them in sort order, which is the order drags change.
 */
package com.alneza.huitun.digital

import android.widget.EditText
import adapter.DigitalLiveSoundAdapter
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.alibaba.fastjson.JSON
import com.alneza.huitun.Home
import com.alneza.huitun.R
import com.alneza.huitun.Screen
import com.alneza.huitun.bean.LiveResourceBean
import com.alneza.huitun.dialog.DialogCreationSoundSelect
import com.alneza.huitun.ui.live.DigitalLiveCreationActivity
import com.alneza.huitun.ui.live.DigitalLiveRoomActivity
import com.alneza.huitun.ui.live.DigitalLiveSoundActivity
import com.alneza.huitun.ui.live.DigitalLiveSoundAddActivity
import com.alneza.huitun.ui.live.DigitalMineLiveActivity
import com.alneza.huitun.widget.chromakeyvideo.ChromaKeyVideoView
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class LiveRoomTest : DigitalTest() {
    /**
     * Both ids are compared as strings, so a numeric id matches its text form. sort is parsed to
     * Int, so an item without a numeric sort (even a missing one, which becomes "null") throws.
     */
    private fun items(parent: Any?) = server.store.liveItems.filter { it["parentId"].toString() == parent.toString() }.sortedBy { it["sort"].toString().toInt() }

    @Test
    fun roomsAreCreatedWithADigitalHumanOpenedAndDeleted() {
        signIn("13800001701")
        val mine = Home.tile(R.string.text_home_item_digital_live) as DigitalMineLiveActivity
        val rv = mine.findViewById<RecyclerView>(R.id.recyclerView)
        // A user with no rooms sees one cell; tapping it opens a naming dialog.
        assertEquals(1, size(rv))
        Screen.tapCell(rv, 0)
        // The naming dialog is the newest window root, and its only EditText takes the room name.
        Screen.views(Screen.roots(mine).last()).filterIsInstance<EditText>().single().setText("晚间直播")
        Screen.tap(mine, mine.getString(R.string.text_btn_sure))
        val cre = Screen.follow(mine) as DigitalLiveCreationActivity
        Screen.settle(1500)
        // Creating finishes the creation screen and adds a store item with the typed name.
        Screen.click(cre, "#btnCreate"); Screen.settle(1500)
        assertTrue(cre.isFinishing)
        val stored = server.store.liveItems.single { it["itemName"] == "晚间直播" }
        // The list refreshes asynchronously; the new room becomes cell 1.
        assertTrue(Screen.waitUntil { size(rv) == 2 })
        Screen.tapCell(rv, 1)
        // Tapping a room starts its sound screen, checked through the class name of the next
        // started intent.
        assertEquals(DigitalLiveSoundActivity::class.java.name, shadowOf(mine).nextStartedActivity.component!!.className)
        Screen.tapCell(rv, 1, R.id.iv_digital_more)
        // Delete is tapped twice: once in the more menu and once in the confirmation.
        Screen.tap(mine, mine.getString(R.string.text_btn_delete)); Screen.tap(mine, mine.getString(R.string.text_btn_delete))
        // Checks identity, so the exact stored map must be gone, not just one with the same name.
        assertTrue(server.store.liveItems.none { it === stored })
        assertEquals(1, size(rv))
    }

    @Test
    fun soundsAreAddedWithinQuotaSelectedReorderedDeletedAndPlayedByMode() {
        signIn("13800001702")
        // The room starts with two stored sounds.
        val room = room("早场", "一", "二")
        // Built with an ActivityController rather than Screen.start so the screen can be paused
        // and resumed after the add screen closes.
        val ctl = Robolectric.buildActivity(DigitalLiveSoundActivity::class.java, intent(DigitalLiveSoundActivity::class.java, room)).setup()
        val snd = ctl.get()
        Screen.settle(1500)
        val rv = snd.findViewById<RecyclerView>(R.id.recyclerView)
        // The add cell plus the two sounds.
        assertEquals(3, size(rv))
        Screen.tapCell(rv, 0)
        val add = Screen.follow(snd) as DigitalLiveSoundAddActivity
        shadowOf(add.application).grantPermissions("android.permission.READ_MEDIA_AUDIO")
        Screen.click(add, "#selectAudio"); Screen.settle(300)
        // Hands the chosen mp3 straight to the selector's result listener, just as pick does in
        // the decoration test.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia.create().apply { realPath = file("三.mp3"); fileName = "三.mp3" }))
        assertTrue(Screen.waitUntil { Screen.find(add, add.getString(android.R.string.ok)) != null }); Screen.pressOk(add)
        assertTrue(add.isFinishing)
        // After the pause and resume, the new sound is stored last and shows as the fourth cell.
        ctl.pause().resume(); Screen.settle(1500)
        assertEquals(listOf("一", "二", "三.mp3"), items(room.soundLiveItemId).map { it["itemName"] })
        assertEquals(4, size(rv))
        // With three sounds stored, the remaining quota reads 197.
        assertTrue(Screen.texts(snd).contains("Can still add: 197"))
        // only a sound's cell offers "more"
        val more = { i: Int -> rv.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<android.view.View>(R.id.iv_digital_more).isShown }
        assertFalse(more(0))
        assertTrue(more(1))
        // a sound still in the making, its holder recycled for the add cell
        (rv.adapter as DigitalLiveSoundAdapter).data[1].itemStatus = 100
        // Rebinding holder 1 at position 0 must hide layout_sound2 again, even though that holder
        // last showed a sound with status 100.
        assertEquals(View.GONE, Screen.rebind(rv, 1, 0).findViewById<View>(R.id.layout_sound2).visibility)
        // drag "三" before "一": cell 0 stays put
        assertFalse(drag(rv, 3, 0))
        // Moving cell 3 to cell 1 puts the uploaded mp3 ahead of the two older sounds in the
        // stored sort order.
        assertTrue(drag(rv, 3, 1))
        assertEquals(listOf("三.mp3", "一", "二"), items(room.soundLiveItemId).map { it["itemName"] })
        // Deletes the sound at cell 2, the second in stored order.
        Screen.tapCell(rv, 2, R.id.iv_digital_more)
        Screen.tap(snd, snd.getString(R.string.text_btn_delete)); Screen.tap(snd, snd.getString(R.string.text_btn_delete))
        assertEquals(listOf("三.mp3", "二"), items(room.soundLiveItemId).map { it["itemName"] })
        // In the default mode, starting the live passes every sound in stored order as a JSON
        // extra.
        Screen.click(snd, "#startLiveView")
        val sequential = JSON.parseArray(shadowOf(snd).nextStartedActivity.getStringExtra("LiveResourceVideoList"), LiveResourceBean::class.java)
        assertEquals(listOf("三.mp3", "二"), sequential.map { it.itemName })
        // Selects cell 2, now the last remaining older sound, before switching to single mode;
        // only that sound is then passed.
        Screen.tapCell(rv, 2)
        Screen.click(snd, "#playModeView"); Screen.settle(300)
        Screen.tap(snd, snd.getString(R.string.text_verbal_single))
        Screen.click(snd, "#startLiveView")
        val single = JSON.parseArray(shadowOf(snd).nextStartedActivity.getStringExtra("LiveResourceVideoList"), LiveResourceBean::class.java)
        assertEquals(listOf("二"), single.map { it.itemName })
    }

    @Test
    fun aSoundIsAddedByTextToSpeechInTheChosenVoice() {
        signIn("13800001704")
        val room = room("午场")
        val add = Screen.start(DigitalLiveSoundAddActivity::class.java, intent(DigitalLiveSoundAddActivity::class.java, room))
        // Switches to text input, then opens the voice picker.
        Screen.click(add, "#inputText"); Screen.settle(500)
        Screen.click(add, "#tv_sound_style"); Screen.settle(500)
        // The voice list lives in a dialog window, so it is searched across all window roots on
        // every call rather than kept.
        val voices = { Screen.roots(add).firstNotNullOfOrNull { it.findViewById<RecyclerView>(R.id.rv_right) } }
        // At least two voices must be listed, so that index 1 exists.
        assertTrue(Screen.waitUntil { (voices()?.adapter?.itemCount ?: 0) > 1 })
        Screen.tapCell(voices()!!, 1)
        // The confirm button belongs to the DialogCreationSoundSelect view found in the activity's
        // decor view.
        Screen.views(add.window.decorView).filterIsInstance<DialogCreationSoundSelect>().single().findViewById<android.view.View>(R.id.btn_sure).performClick()
        Screen.settle(500)
        (Screen.find(add, "#et_content") as EditText).setText("欢迎来到直播间")
        Screen.click(add, "#btn_sure")
        assertTrue(Screen.waitUntil { Screen.find(add, add.getString(android.R.string.ok)) != null }); Screen.pressOk(add)
        assertTrue(add.isFinishing)
        val audio = works(21).single { it["workText"] == "欢迎来到直播间" }
        // The stored work for the typed text records audioId 4311, the voice at index 1.
        assertEquals("4311", audio["audioId"].toString())
        val sound = items(room.soundLiveItemId).single()
        // The sound item's name and sourceUrl both come from the generated work's drawWorkId,
        // linking the room's sound to that audio.
        assertEquals("work-${audio["drawWorkId"]}.wav", sound["itemName"])
        assertTrue(sound["sourceUrl"].toString().endsWith("/work-${audio["drawWorkId"]}.wav"))
    }

    @Test
    fun theRoomLoopsItsSoundVideosAndAsksBeforeLeaving() {
        signIn("13800001703")
        val room = room("夜场", "甲", "乙")
        // These sounds are passed as the room's video list; their workVideoUrls drive the loop
        // checks.
        val sounds = sounds(room)
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions("android.permission.READ_MEDIA_AUDIO",
            "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.WRITE_EXTERNAL_STORAGE")
        val roomScreen = Screen.start(DigitalLiveRoomActivity::class.java, intent(DigitalLiveRoomActivity::class.java, room).putExtra("LiveResourceVideoList", JSON.toJSONString(sounds)))
        Screen.settle(1500)
        val video = roomScreen.findViewById<ChromaKeyVideoView>(R.id.chromaKeyVideoView)
        // url and listener are private fields of ChromaKeyVideoView. They are read by reflection
        // to see which video is loaded and to fire its end event.
        val url = ChromaKeyVideoView::class.java.getDeclaredField("url").apply { isAccessible = true }
        assertEquals(sounds[0].workVideoUrl, url.get(video))
        val ended = ChromaKeyVideoView::class.java.getDeclaredField("listener").apply { isAccessible = true }.get(video) as ChromaKeyVideoView.OnVideoEndedListener
        // Each ended video advances to the next. After the last one it wraps to the first, so two
        // sounds alternate.
        ended.onVideoEnded(); assertEquals(sounds[1].workVideoUrl, url.get(video))
        ended.onVideoEnded(); assertEquals(sounds[0].workVideoUrl, url.get(video))
        // Back does not finish the room on its own; only the exit button in the prompt that
        // follows finishes it.
        roomScreen.onBackPressed(); Screen.settle(500)
        assertTrue(!roomScreen.isFinishing)
        Screen.tap(roomScreen, roomScreen.getString(R.string.text_btn_exit))
        assertTrue(roomScreen.isFinishing)
    }
}
