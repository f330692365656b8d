package com.alneza.huitun.d

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.alibaba.fastjson.JSON
import com.alneza.huitun.R
import com.alneza.huitun.Screen
import com.alneza.huitun.bean.lite.LiveRoomConfig
import com.alneza.huitun.bean.lite.ResourceRoomBean
import com.alneza.huitun.network.api.DrawStyleApi
import com.alneza.huitun.ui.live.DigitalLiveDecorationActivity
import com.alneza.huitun.ui.live.DigitalLiveRoomActivity
import com.alneza.huitun.ui.live.DigitalLiveSoundActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.coroutines.runBlocking
import live.decoration.LiveDecorationBackgroundFragment
import live.decoration.LiveDecorationStickerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.litepal.LitePal
import org.robolectric.Shadows.shadowOf

class LiveDecorationTest : DTest() {
    private fun pick(vararg names: String) =
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(ArrayList(names.map { LocalMedia.create().apply { realPath = file(it); fileName = it } }))

    @Test
    fun backgroundsAndStickersAreUploadedPickedByTheirRulesAndSaved() {
        signIn("13800000801")
        val room = runBlocking { DrawStyleApi.createSoundLiveItem(null, 501, "装饰间", 0, null, 4100) }
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions("android.permission.CAMERA")
        val snd = Screen.start(DigitalLiveSoundActivity::class.java, Intent(ApplicationProvider.getApplicationContext(), DigitalLiveSoundActivity::class.java).putExtra("LiveResourceBean", JSON.toJSONString(room)))
        Screen.click(snd, "#decorationView")
        val dec = Screen.follow(snd) as DigitalLiveDecorationActivity
        Screen.click(dec, "#backgroundTab"); Screen.settle(1000)
        val bg = dec.supportFragmentManager.fragments.filterIsInstance<LiveDecorationBackgroundFragment>().single()
        val images = bg.requireView().findViewById<RecyclerView>(R.id.imageRecycler)
        tap(images, 0); pick("a.png", "b.png")
        assertTrue(Screen.waitUntil { Screen.find(dec, dec.getString(android.R.string.ok)) != null }); ok(dec); Screen.settle(800)
        assertEquals(3, size(images))
        val rows = LitePal.where("soundLiveItemId = ? and type = ?", room.soundLiveItemId.toString(), "101").find(ResourceRoomBean::class.java)
        assertEquals(2, rows.size)
        assertTrue(rows.all { it.resourcePath!!.contains("/media/") || it.resourcePath!!.startsWith("http") })
        // the last checked image is the background; unchecking it falls back to the other
        tap(images, 1); tap(images, 2)
        assertEquals(2, LitePal.where("soundLiveItemId = ? and type = ?", room.soundLiveItemId.toString(), "101").find(ResourceRoomBean::class.java).count { it.isCheck })
        Screen.click(dec, "#stickerTab"); Screen.settle(1000)
        val st = dec.supportFragmentManager.fragments.filterIsInstance<LiveDecorationStickerFragment>().single()
        val stickers = st.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(2, size(stickers)) // upload cell, the avatar layer
        tap(stickers, 0); pick("s.png")
        assertTrue(Screen.waitUntil { size(stickers) == 3 })
        tap(stickers, 1)
        assertEquals(dec.getString(R.string.text_toast_sticker_cancel), toast())
        tap(stickers, 2)
        val layers = dec.findViewById<layer.LayerView>(R.id.layerView).layerData
        assertEquals(2, layers.size)
        Screen.click(dec, "#btnSubmit"); Screen.settle(500)
        assertTrue(dec.isFinishing)
        val config = LitePal.where("soundLiveItemId = ?", room.soundLiveItemId.toString()).findFirst(LiveRoomConfig::class.java)
        assertEquals(2, JSON.parseArray(config!!.layerDataJson).size)
    }

    @Test
    fun backgroundVideosAreUploadedCheckedReorderedAndTheRoomPlaysThemInThatOrder() {
        signIn("13800000802")
        val room = runBlocking { DrawStyleApi.createSoundLiveItem(null, 501, "视频间", 0, null, 4100) }
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions("android.permission.CAMERA",
            "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_IMAGES", "android.permission.WRITE_EXTERNAL_STORAGE")
        val extra = JSON.toJSONString(room)
        val dec = Screen.start(DigitalLiveDecorationActivity::class.java, Intent(ApplicationProvider.getApplicationContext(), DigitalLiveDecorationActivity::class.java).putExtra("LiveResourceBean", extra))
        Screen.click(dec, "#backgroundTab"); Screen.settle(1000)
        Screen.click(dec, dec.getString(R.string.text_background_video)); Screen.settle(500)
        val bg = dec.supportFragmentManager.fragments.filterIsInstance<LiveDecorationBackgroundFragment>().single()
        val videos = bg.requireView().findViewById<RecyclerView>(R.id.videoRecycler)
        for (name in listOf("v1.mp4", "v2.mp4")) {
            tap(videos, 0); pick(name)
            assertTrue(Screen.waitUntil { Screen.find(dec, dec.getString(android.R.string.ok)) != null }); ok(dec)
        }
        assertEquals(3, size(videos))
        val uploaded = LitePal.where("soundLiveItemId = ? and type = ?", room.soundLiveItemId.toString(), "201").order("rank").find(ResourceRoomBean::class.java).map { it.resourcePath }
        // an upload restores the tab of the stored config (images): the video tab is chosen again
        Screen.click(dec, dec.getString(R.string.text_background_video)); Screen.settle(500)
        tap(videos, 1); tap(videos, 2)
        // drag the second video before the first; the upload cell stays first
        val helper = bg.javaClass.getDeclaredField("itemTouchHelper").apply { isAccessible = true }.get(bg) as androidx.recyclerview.widget.ItemTouchHelper
        val cb = androidx.recyclerview.widget.ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as androidx.recyclerview.widget.ItemTouchHelper.Callback
        cell(videos, 2)
        val moved = videos.findViewHolderForAdapterPosition(2)!!
        assertTrue(!cb.onMove(videos, moved, videos.findViewHolderForAdapterPosition(0)!!))
        cb.onMove(videos, moved, videos.findViewHolderForAdapterPosition(1)!!); cb.clearView(videos, moved); Screen.settle(500)
        Screen.click(dec, "#btnSubmit"); Screen.settle(500)
        assertTrue(dec.isFinishing)
        val sounds = runBlocking { DrawStyleApi.createSoundLiveItem(room.soundLiveItemId, 501, "一", 2, "/media/一.mp3"); DrawStyleApi.findSoundLiveItemList(1, 501, room.soundLiveItemId) }
        val live = Screen.start(DigitalLiveRoomActivity::class.java, Intent(ApplicationProvider.getApplicationContext(), DigitalLiveRoomActivity::class.java)
            .putExtra("LiveResourceBean", extra).putExtra("LiveResourceVideoList", JSON.toJSONString(sounds)))
        assertTrue(Screen.waitUntil { live.viewModel.videoResources.value != null })
        assertEquals(uploaded.reversed(), live.viewModel.videoResources.value!!.map { it.resourcePath })
    }
}
