package app.userconfig

import android.view.View

/** Sets a view's layout width and height in px. */
object ViewSizeHelper {

    @JvmStatic
    fun setSize(view: View, width: Int, height: Int) {
        val lp = view.layoutParams ?: return
        lp.width = width
        lp.height = height
        view.layoutParams = lp
    }
}
