package com.alneza.huitun

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Drives the app as a person would: runs the main looper, follows started screens, reads and taps texts. */
object Screen {
    val started = ArrayList<Activity>()

    /** Lets the main looper and the background requests run for about [millis] of app time. */
    fun settle(millis: Long = 3000) {
        repeat((millis / 100).toInt()) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /** Waits until [done] holds, running the looper, for at most [seconds]. */
    fun waitUntil(seconds: Int = 10, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get().also { started.add(it) }

    /** Starts the screens that [activity] asked for, in turn, and returns the newest one. */
    @Suppress("UNCHECKED_CAST")
    fun follow(activity: Activity): Activity {
        var current = activity
        while (true) {
            val next = shadowOf(current).nextStartedActivity ?: return current
            val cls = Class.forName(next.component!!.className) as Class<Activity>
            current = start(cls, next)
            settle(500)
        }
    }

    fun roots(activity: Activity): List<View> =
        listOfNotNull(activity.window.decorView, ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView)

    /** The texts of the visible text views, in layout order. */
    fun texts(activity: Activity): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        roots(activity).forEach { walk(it) }
        return out
    }

    /** The visible view showing [text], or with the id name after '#' (e.g. "#btn_agree"). */
    fun find(activity: Activity, text: String): View? {
        if (text.startsWith("#")) {
            val id = activity.resources.getIdentifier(text.substring(1), "id", activity.packageName)
            return roots(activity).asReversed().firstNotNullOfOrNull { it.findViewById<View>(id)?.takeIf { v -> v.isShown } }
        }
        fun walk(v: View): View? {
            if (!v.isShown) return null
            if (v is ViewGroup) for (i in v.childCount - 1 downTo 0) walk(v.getChildAt(i))?.let { return it }
            return if (v is TextView && v.text.toString().contains(text)) v else null
        }
        return roots(activity).asReversed().firstNotNullOfOrNull { walk(it) }
    }

    /** Taps the visible view showing [text] (or its nearest clickable parent). */
    fun click(activity: Activity, text: String) {
        var v: View? = find(activity, text) ?: throw AssertionError("no \"$text\" on screen: ${texts(activity)}")
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
    }

    /** Taps like [click], then lets the screen settle. */
    fun tap(activity: Activity, text: String) {
        click(activity, text)
        settle(800)
    }

    /** Taps the OK of the dialog on screen. */
    fun pressOk(activity: Activity) = tap(activity, activity.getString(android.R.string.ok))

    /** Types [text] into the field with the id name [id] (e.g. "et_content"). */
    fun type(activity: Activity, id: String, text: String) =
        (find(activity, "#$id") as EditText).setText(text)

    /** [root] and every view below it, parents before their children. */
    fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Lays [list] out 1080 x 20000 px, so that its cells have views where the host gave it no size. */
    fun layOutTall(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
    }

    /** The view of the cell at [position] of [list], scrolled to (and laid out with [layOutTall] if it still has none). */
    fun cell(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        settle(300)
        if (list.findViewHolderForAdapterPosition(position) == null) layOutTall(list)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Taps (or long-presses) the cell at [position] of [list], or its view with the id [child], and lets the screen settle. */
    fun tapCell(list: RecyclerView, position: Int, child: Int = 0, long: Boolean = false) {
        val cell = cell(list, position)
        val target = if (child == 0) cell else cell.findViewById(child)
        if (long) target.performLongClick() else target.performClick()
        settle(800)
    }

    /** Binds a new holder of [list] at [from], then at [to], as a recycled one is; returns its view. */
    @Suppress("UNCHECKED_CAST")
    fun rebind(list: RecyclerView, from: Int, to: Int): View {
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(from))
        adapter.bindViewHolder(holder, from)
        // the recycler forgets a holder's adapter before it binds the holder again
        RecyclerView.ViewHolder::class.java.getDeclaredField("mBindingAdapter").apply { isAccessible = true }.set(holder, null)
        adapter.bindViewHolder(holder, to)
        return holder.itemView
    }

    /** [tapCell] on the list with the id name [id]. */
    fun tapCell(activity: Activity, id: String, position: Int, long: Boolean = false) =
        tapCell(find(activity, "#$id") as RecyclerView, position, long = long)

    /** Any clip or sound the app plays is a 3 s one (Robolectric's player knows no media by itself). */
    fun anyMediaPlays() = ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }

    /** The latest toast's text: its own text if it has one, else the texts of its view (blankj's ToastUtils shows a view). */
    fun toast(): String? {
        val text = ShadowToast.getTextOfLatestToast()
        if (!text.isNullOrEmpty()) return text
        val view = ShadowToast.getLatestToast()?.view ?: return text
        return views(view).filterIsInstance<TextView>().joinToString { it.text }
    }
}
