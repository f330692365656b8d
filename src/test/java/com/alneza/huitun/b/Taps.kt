package com.alneza.huitun.b

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alneza.huitun.Screen
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

/** Area B's test steps: a tap that lets the screen settle, a list row (laid out if the host gave it no size), the latest toast's text. */
object Taps {
    fun tap(act: Activity, what: String) {
        Screen.click(act, what)
        Screen.settle(400)
    }

    fun row(rv: RecyclerView, pos: Int): View {
        rv.scrollToPosition(pos)
        Screen.settle(300)
        if (rv.findViewHolderForAdapterPosition(pos) == null) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            rv.layout(0, 0, 1080, 20000)
        }
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /** Any clip or sound the app plays is a 3 s one (Robolectric's player knows no media by itself). */
    fun anyMedia() = ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.takeIf { it.isNotEmpty() }
        ?: ShadowToast.getLatestToast()?.view?.let { v -> texts(v).firstOrNull() }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
