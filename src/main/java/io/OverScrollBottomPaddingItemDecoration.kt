package io

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves [bottomPadding] below the last row of [data] (if the filter takes it), so it can scroll clear
 * of what floats over the list's bottom.
 */
class OverScrollBottomPaddingItemDecoration(private val data: List<*>) : RecyclerView.ItemDecoration() {

    fun interface ItemFilter {
        fun accept(item: Any?): Boolean
    }

    private var filter: ItemFilter = ItemFilter { true }
    private var bottomPadding = 0

    fun setItemFilter(filter: ItemFilter) = apply { this.filter = filter }

    fun setBottomPadding(px: Int) = apply { bottomPadding = px }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position >= 0 && position == data.size - 1 && filter.accept(data[position])) outRect.bottom = bottomPadding
    }
}
