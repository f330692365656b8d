/*
 * A SmartRefreshLayout header built from one centred grey TextView whose arrow glyph is swapped by
 * the layout's state callbacks.
 */
package com.zt.commonlib.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleComponent

/**
 * The pull-down header of every SmartRefreshLayout (the layout refreshes only with a header): one line
 * of text that follows the refresh state.
 */
class RefreshHeaderView(context: Context) : SimpleComponent(context, null, 0), RefreshHeader {
    private val text = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.GRAY)
        text = "↓"
    }

    init {
        // Converts 56 dp to pixels; at density 2.75 this gives 154 px.
        val height = (56 * resources.displayMetrics.density).toInt()
        addView(text, LayoutParams(LayoutParams.MATCH_PARENT, height))
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // Pulled past the trigger shows an up arrow, and refreshing or released shows an ellipsis.
        // Every other state, including idle and pulling down, goes back to the down arrow.
        text.text = when (newState) {
            RefreshState.ReleaseToRefresh -> "↑"
            RefreshState.Refreshing, RefreshState.RefreshReleased -> "…"
            else -> "↓"
        }
    }
}
