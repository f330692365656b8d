/*
 * Drives the live-room decoration screen under Robolectric, from a signed-in user and a seeded
 * room through picking files, tapping grid cells and submitting. It then checks the visible lists,
 * the rows stored in LitePal, and the order the room screen's view model plays backgrounds in.
 * Every upload starts by tapping cell 0, the upload cell, and then calling pick, which hands files
 * straight to the picture selector's result callback. Each test signs in with its own phone number
 * before creating its room.
 */
package com.alneza.huitun.digital

import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.alibaba.fastjson.JSON
import com.alneza.huitun.R
import com.alneza.huitun.Screen
import com.alneza.huitun.bean.lite.LiveRoomConfig
import com.alneza.huitun.bean.lite.ResourceRoomBean
import com.alneza.huitun.ui.live.DigitalLiveDecorationActivity
import com.alneza.huitun.ui.live.DigitalLiveRoomActivity
import com.alneza.huitun.ui.live.DigitalLiveSoundActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import live.decoration.LiveDecorationBackgroundFragment
import live.decoration.LiveDecorationStickerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.litepal.LitePal
import org.robolectric.Shadows.shadowOf

class LiveDecorationTest : DigitalTest() {
    /**
     * Turns each name into a LocalMedia whose realPath comes from file(name) and passes the whole
     * list to the listener on the shared selector config. The listener is read at call time, so a
     * preceding tap must have opened the selector.
     */
    private fun pick(vararg names: String) =
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(ArrayList(names.map { LocalMedia.create().apply { realPath = file(it); fileName = it } }))

    @Test
    fun backgroundsAndStickersAreUploadedPickedByTheirRulesAndSaved() {
        // The room's soundLiveItemId later scopes every LitePal query in this test.
        signIn("13800000801")
        val room = room("装饰间")
        // Grants camera permission on the shadow application before any screen starts.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions("android.permission.CAMERA")
        val snd = Screen.start(DigitalLiveSoundActivity::class.java, intent(DigitalLiveSoundActivity::class.java, room))
        Screen.click(snd, "#decorationView")
        // Here the decoration screen is reached from the sound screen's decoration button; the
        // second test starts it directly.
        val dec = Screen.follow(snd) as DigitalLiveDecorationActivity
        Screen.click(dec, "#backgroundTab"); Screen.settle(1000)
        // single() fails if the tab switch left no background fragment or more than one.
        val bg = dec.supportFragmentManager.fragments.filterIsInstance<LiveDecorationBackgroundFragment>().single()
        val images = bg.requireView().findViewById<RecyclerView>(R.id.imageRecycler)
        // Cell 0 is the upload cell, and two images are picked in one call.
        Screen.tapCell(images, 0); pick("a.png", "b.png")
        // The upload ends with a confirmation dialog, so waitUntil polls until its OK button
        // exists before it is pressed.
        assertTrue(Screen.waitUntil { Screen.find(dec, dec.getString(android.R.string.ok)) != null }); Screen.pressOk(dec); Screen.settle(800)
        // Three cells: the upload cell plus the two new images.
        assertEquals(3, size(images))
        // Rows of type "101" for this room are its background images.
        val rows = LitePal.where("soundLiveItemId = ? and type = ?", room.soundLiveItemId.toString(), "101").find(ResourceRoomBean::class.java)
        assertEquals(2, rows.size)
        // Each stored path is either under the server's media folder or an http URL, not the local
        // picked file.
        assertTrue(rows.all { it.resourcePath!!.contains("/media/") || it.resourcePath!!.startsWith("http") })
        // the last checked image is the background; unchecking it falls back to the other
        Screen.tapCell(images, 1); Screen.tapCell(images, 2)
        // After cells 1 and 2 are tapped, both image rows are stored as checked.
        assertEquals(2, LitePal.where("soundLiveItemId = ? and type = ?", room.soundLiveItemId.toString(), "101").find(ResourceRoomBean::class.java).count { it.isCheck })
        Screen.click(dec, "#stickerTab"); Screen.settle(1000)
        val st = dec.supportFragmentManager.fragments.filterIsInstance<LiveDecorationStickerFragment>().single()
        val stickers = st.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(2, size(stickers)) // upload cell, the avatar layer
        Screen.tapCell(stickers, 0); pick("s.png")
        // Picking one sticker adds a third cell once the upload completes, hence the wait.
        assertTrue(Screen.waitUntil { size(stickers) == 3 })
        // Cell 1, the avatar layer, answers with the sticker-cancel toast instead of being
        // toggled.
        Screen.tapCell(stickers, 1)
        assertEquals(dec.getString(R.string.text_toast_sticker_cancel), Screen.toast())
        Screen.tapCell(stickers, 2)
        // Tapping the uploaded sticker at cell 2 leaves the layer view holding two layers.
        val layers = dec.findViewById<layer.LayerView>(R.id.layerView).layerData
        assertEquals(2, layers.size)
        Screen.click(dec, "#btnSubmit"); Screen.settle(500)
        assertTrue(dec.isFinishing)
        // Submitting finishes the screen and stores the layers in the room's LiveRoomConfig as a
        // JSON array of the same size.
        val config = LitePal.where("soundLiveItemId = ?", room.soundLiveItemId.toString()).findFirst(LiveRoomConfig::class.java)
        assertEquals(2, JSON.parseArray(config!!.layerDataJson).size)
    }

    @Test
    fun backgroundVideosAreUploadedCheckedReorderedAndTheRoomPlaysThemInThatOrder() {
        signIn("13800000802")
        val room = room("视频间")
        // Media and storage permissions are granted along with camera before the screen opens for
        // video uploads.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions("android.permission.CAMERA",
            "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_IMAGES", "android.permission.WRITE_EXTERNAL_STORAGE")
        val dec = Screen.start(DigitalLiveDecorationActivity::class.java, intent(DigitalLiveDecorationActivity::class.java, room))
        Screen.click(dec, "#backgroundTab"); Screen.settle(1000)
        // Switches the background tab to its video list, found by its label.
        Screen.click(dec, dec.getString(R.string.text_background_video)); Screen.settle(500)
        val bg = dec.supportFragmentManager.fragments.filterIsInstance<LiveDecorationBackgroundFragment>().single()
        val videos = bg.requireView().findViewById<RecyclerView>(R.id.videoRecycler)
        // Videos are uploaded one at a time, and each upload has its own OK dialog that must be
        // pressed before the next pick.
        for (name in listOf("v1.mp4", "v2.mp4")) {
            Screen.tapCell(videos, 0); pick(name)
            assertTrue(Screen.waitUntil { Screen.find(dec, dec.getString(android.R.string.ok)) != null }); Screen.pressOk(dec)
        }
        // The upload cell plus the two videos.
        assertEquals(3, size(videos))
        // Type "201" rows ordered by rank give the upload order, the baseline for the playback
        // check at the end.
        val uploaded = LitePal.where("soundLiveItemId = ? and type = ?", room.soundLiveItemId.toString(), "201").order("rank").find(ResourceRoomBean::class.java).map { it.resourcePath }
        // an upload restores the tab of the stored config (images): the video tab is chosen again
        Screen.click(dec, dec.getString(R.string.text_background_video)); Screen.settle(500)
        // Checks both uploaded videos.
        Screen.tapCell(videos, 1); Screen.tapCell(videos, 2)
        // drag the second video before the first; the upload cell stays first
        assertFalse(drag(videos, 2, 0))
        // Moving cell 2 to cell 1 swaps the two videos, so the saved order becomes the reverse of
        // the upload order.
        assertTrue(drag(videos, 2, 1))
        Screen.click(dec, "#btnSubmit"); Screen.settle(500)
        assertTrue(dec.isFinishing)
        // Gives the room one sound so the room screen gets a non-empty video list extra.
        addSounds(room, "一")
        val live = Screen.start(DigitalLiveRoomActivity::class.java, intent(DigitalLiveRoomActivity::class.java, room).putExtra("LiveResourceVideoList", JSON.toJSONString(sounds(room))))
        assertTrue(Screen.waitUntil { live.viewModel.videoResources.value != null })
        // With two videos, the dragged order is exactly the upload order reversed.
        assertEquals(uploaded.reversed(), live.viewModel.videoResources.value!!.map { it.resourcePath })
    }
}
