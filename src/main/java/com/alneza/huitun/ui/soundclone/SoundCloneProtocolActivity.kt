/*
 * Shows the voice clone agreement from its layout under a title; it has no view model and no other
 * behaviour.
 */
package com.alneza.huitun.ui.soundclone

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alneza.huitun.R
import com.zt.commonlib.base.BaseActivity
import com.zt.commonlib.base.NoViewModel
import dj.ActivitySoundCloneProtocolBinding

/** The voice clone agreement. */
class SoundCloneProtocolActivity : BaseActivity<NoViewModel, ActivitySoundCloneProtocolBinding>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SoundCloneProtocolActivity::class.java))
        }
    }

    override fun layoutId(): Int = R.layout.activity_sound_clone_protocol

    override fun initView(savedInstanceState: Bundle?) {
        // Only the title is set in code; the agreement text itself is whatever the layout holds.
        setTitle(getString(R.string.text_sound_clone_protocol))
    }
}
