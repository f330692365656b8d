/*
 * Places items left to right and starts a new row when the next item would pass the right padding;
 * each row is as tall as its tallest item. Auto-measure lets a wrap_content RecyclerView size
 * itself to the rows. No scrolling is implemented, so every item is laid out in every pass.
 */
package com.alneza.huitun.widget.flowlayout

import androidx.recyclerview.widget.RecyclerView

/**
 * 流式布局：子项从左到右排列，一行放不下时换行；高度随内容（可放在滚动视图中）
 */
class FlowLayoutManager : RecyclerView.LayoutManager() {

    override fun generateDefaultLayoutParams() = RecyclerView.LayoutParams(
        RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT
    )

    override fun isAutoMeasureEnabled() = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Every view is scrapped first, so each pass adds all items again from the recycler.
        detachAndScrapAttachedViews(recycler)
        val maxRight = width - paddingRight
        var left = paddingLeft
        var top = paddingTop
        var lineHeight = 0
        for (i in 0 until itemCount) {
            val child = recycler.getViewForPosition(i)
            addView(child)
            measureChildWithMargins(child, 0, 0)
            val w = getDecoratedMeasuredWidth(child)
            val h = getDecoratedMeasuredHeight(child)
            // A row breaks only when it already holds an item, so an item wider than the row is
            // still placed where it starts. Example: width 300, no padding, items 120, 120 and 120
            // wide: the third would end at 360, so it starts at left 0 with top raised by the
            // first row's height.
            if (left + w > maxRight && left > paddingLeft) {
                left = paddingLeft
                top += lineHeight
                lineHeight = 0
            }
            layoutDecorated(child, left, top, left + w, top + h)
            left += w
            lineHeight = maxOf(lineHeight, h)
        }
    }
}
