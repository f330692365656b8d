package com.alneza.huitun.digital

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.alibaba.fastjson.JSON
import com.alneza.huitun.AppTest
import com.alneza.huitun.Screen
import com.alneza.huitun.bean.LiveResourceBean
import com.alneza.huitun.network.api.DrawStyleApi
import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.utils.DoubleUtils
import kotlinx.coroutines.runBlocking
import org.junit.Before
import java.io.File

/**
 * Helpers of the digital-human, live-room and business-card tests: list sizes, popups, picked files, works of a type,
 * live rooms and the drag of a list cell.
 */
abstract class DigitalTest : AppTest() {
    /** The host's media player plays any clip; the picker's settings and its double-tap guard, which outlive a test, start afresh. */
    @Before
    fun mediaPlays() {
        Screen.anyMediaPlays()
        SelectorProviders.getInstance().reset()
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
    }

    fun size(rv: RecyclerView) = (rv.adapter as BaseQuickAdapter<*, *>).data.size

    inline fun <reified T : View> popup(a: Activity): T? = Screen.views(a.window.decorView).firstOrNull { it is T && it.isShown } as T?

    fun file(name: String, bytes: ByteArray = ByteArray(64) { it.toByte() }): String =
        File(ApplicationProvider.getApplicationContext<Context>().cacheDir, name).apply { writeBytes(bytes) }.absolutePath

    fun works(type: Int) = server.store.works.filter { it["workType"].toString() == type.toString() }

    /** A live room of the signed-in user with a sound (an audio file of that name) for each of [sounds]. */
    fun room(name: String, vararg sounds: String): LiveResourceBean {
        val room = runBlocking { DrawStyleApi.createSoundLiveItem(null, 501, name, 0, null, 4100) }
        addSounds(room, *sounds)
        return room
    }

    /** Adds to [room] a sound (an audio file of that name) for each of [names]. */
    fun addSounds(room: LiveResourceBean, vararg names: String) = runBlocking {
        names.forEach { DrawStyleApi.createSoundLiveItem(room.soundLiveItemId, 501, it, 2, "/media/$it.mp3") }
    }

    /** The sounds of [room], as the app lists them. */
    fun sounds(room: LiveResourceBean) = runBlocking { DrawStyleApi.findSoundLiveItemList(1, 501, room.soundLiveItemId) }

    /** Opens the screen [cls] on [room]. */
    fun intent(cls: Class<*>, room: LiveResourceBean): Intent =
        Intent(ApplicationProvider.getApplicationContext(), cls).putExtra("LiveResourceBean", JSON.toJSONString(room))

    /**
     * Drags the cell at [from] of [rv] onto the cell at [to] with the list's ItemTouchHelper and drops it there.
     * Returns false, dropping nothing, where the list refuses the move.
     */
    fun drag(rv: RecyclerView, from: Int, to: Int): Boolean {
        val helper = (0 until rv.itemDecorationCount).map { rv.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        Screen.layOutTall(rv)
        val moved = rv.findViewHolderForAdapterPosition(from)!!
        if (!callback.onMove(rv, moved, rv.findViewHolderForAdapterPosition(to)!!)) return false
        callback.clearView(rv, moved)
        Screen.settle(800)
        return true
    }
}
