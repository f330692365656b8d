/*
 * Puts a single CreationFragment into a bare container. The fragment is added only when there is
 * no saved state, because after a recreation the fragment manager restores the one already added.
 * Adding it again would stack a second copy on top of it.
 */
package com.alneza.huitun.ui.creation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alneza.huitun.R
import com.zt.commonlib.base.BaseActivity
import com.zt.commonlib.base.NoViewModel
import creation.CreationFragment
import dj.ActivityCustomContainerNoActionBinding

/** "My creations" from the Mine menu: the Creation tab's list in a screen of its own. */
class CreationListActivity : BaseActivity<NoViewModel, ActivityCustomContainerNoActionBinding>() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, CreationListActivity::class.java))
        }
    }

    override fun layoutId(): Int = R.layout.activity_custom_container_no_action

    override fun initView(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.layout_container, CreationFragment.newInstance()).commit()
        }
    }
}
