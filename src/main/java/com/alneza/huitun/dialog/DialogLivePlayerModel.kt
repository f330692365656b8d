package com.alneza.huitun.dialog

import android.content.Context
import android.view.View
import com.alneza.huitun.R
import com.lxj.xpopup.core.AttachPopupView

/** Play mode of a live room, attached under its button: 0 in order, 1 random, 2 single. */
class DialogLivePlayerModel(context: Context, private val onMode: (Int) -> Unit) : AttachPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_live_player_model

    override fun onCreate() {
        super.onCreate()
        listOf(R.id.tv_mode_sequential, R.id.tv_mode_random, R.id.tv_mode_single).forEachIndexed { mode, id ->
            findViewById<View>(id).setOnClickListener { dismiss(); onMode(mode) }
        }
    }
}
