/*
 * Hosts the two voice-clone steps in one container. Step one is added on a fresh start. A posted
 * cloneName swaps in step two, and a posted createResult shows the submitted toast and closes the
 * screen.
 */
package com.alneza.huitun.ui.soundclone

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alneza.huitun.R
import com.zt.commonlib.base.BaseActivity
import dj.ActivitySoundCloneCreationBinding
import toast.ToastUtil

/** Cloning a voice in two steps: name and agreement, then the recording; done returns to the list. */
class SoundCloneCreationActivity : BaseActivity<SoundCloneViewModel, ActivitySoundCloneCreationBinding>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SoundCloneCreationActivity::class.java))
        }
    }

    override fun layoutId(): Int = R.layout.activity_sound_clone_creation

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(getString(R.string.text_sound_clone_create))
        // Skipped on recreation, so the restored fragment is not duplicated.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.layout_container, SoundCloneCreationOneFragment()).commit()
        }
        // Each cloneName value replaces whatever step is shown with a new step two.
        viewModel.cloneName.observe(this) {
            supportFragmentManager.beginTransaction().replace(R.id.layout_container, SoundCloneCreationTwoFragment()).commit()
        }
        viewModel.createResult.observe(this) {
            ToastUtil.show(getString(R.string.text_sound_clone_submitted))
            finish()
        }
    }
}
