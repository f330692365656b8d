/*
 * Lists the device's audio files, newest first, and hands the tapped one back over EventBus before
 * closing. The list is read once, synchronously on the main thread, when the view is built. There
 * is no paging or refresh.
 */
package com.alneza.huitun.ui.creation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import androidx.recyclerview.widget.LinearLayoutManager
import com.alneza.huitun.R
import com.zt.commonlib.base.BaseActivity
import com.zt.commonlib.base.NoViewModel
import creation.adapter.SoundSelectAdapter
import dj.ActivityCustomListBinding
import event.EventMessage
import org.greenrobot.eventbus.EventBus

/**
 * The device's audio files; a tap hands the file to the dubbing tab (event 1054 with a
 * [SoundSelectAdapter.SoundItem]) and closes.
 */
class SoundSelectListActivity : BaseActivity<NoViewModel, ActivityCustomListBinding>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SoundSelectListActivity::class.java))
        }
    }

    /**
     * The item posted is the SoundItem that queryAudio built for that row. It is posted before
     * finish, so any subscriber gets it as this screen goes away.
     */
    private val adapter = SoundSelectAdapter().apply {
        setOnItemClickListener { _, _, position ->
            EventBus.getDefault().post(EventMessage(1054, getItem(position)))
            finish()
        }
    }

    override fun layoutId(): Int = R.layout.activity_custom_list

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(getString(R.string.text_title_sound_select))
        mBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        mBinding.recyclerView.adapter = adapter
        adapter.setList(queryAudio())
    }

    private fun queryAudio(): List<SoundSelectAdapter.SoundItem> {
        val items = ArrayList<SoundSelectAdapter.SoundItem>()
        // The column order here sets the indices read below: 0 is the title, 1 is the display name
        // and 2 is the data path. They are passed to SoundItem in that same order.
        val projection = arrayOf(MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA)
        // The query can return null, and then the list stays empty. use closes the cursor even if
        // reading throws.
        contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC")?.use {
            while (it.moveToNext()) items.add(SoundSelectAdapter.SoundItem(it.getString(0), it.getString(1), it.getString(2)))
        }
        return items
    }
}
