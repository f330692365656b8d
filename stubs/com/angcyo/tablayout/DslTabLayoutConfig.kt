// Stand-in for DslTabLayout's DslTabLayoutConfig (com.angcyo.tablayout is not served here): the selection
// listeners and the tab colours of one DslTabLayout.
package com.angcyo.tablayout

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

open class DslTabLayoutConfig(val tabLayout: DslTabLayout) {
    /** Tab views: the one left, the ones now selected, whether the same tab was chosen again, whether a tap did it. */
    var onSelectViewChange: (fromView: View?, selectViewList: List<View>, reselect: Boolean, fromUser: Boolean) -> Unit =
        { _, _, _, _ -> }

    /** Tab indexes: the one left (-1 if none), the ones now selected, reselect, fromUser. */
    var onSelectIndexChange: (fromIndex: Int, selectIndexList: List<Int>, reselect: Boolean, fromUser: Boolean) -> Unit =
        { _, _, _, _ -> }

    /** Return true to refuse selecting (or deselecting) a tab. */
    var onSelectItemView: (itemView: View, index: Int, select: Boolean, fromUser: Boolean) -> Boolean =
        { _, _, _, _ -> false }

    /** Styles a tab for its state; by default colours its text. */
    var onStyleItemView: (itemView: View, index: Int, select: Boolean) -> Unit = { itemView, _, select ->
        textViewOf(itemView)?.setTextColor(if (select) tabSelectColor else tabDeselectColor)
    }

    var tabSelectColor: Int = Color.WHITE
    var tabDeselectColor: Int = Color.parseColor("#999999")

    private fun textViewOf(view: View): TextView? = when (view) {
        is TextView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { textViewOf(view.getChildAt(it)) }
        else -> null
    }
}
