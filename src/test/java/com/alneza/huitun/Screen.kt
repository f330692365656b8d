package com.alneza.huitun

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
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

    @Suppress("UNCHECKED_CAST")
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

    fun toast(): String? = ShadowToast.getTextOfLatestToast()
}
