/*
 * Leaves space pixels to the right of and below every item; FlowLayoutManager measures decorated
 * sizes, so this gap also decides where its rows wrap.
 */
package com.alneza.huitun.widget.flowlayout

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 流式布局的间距：每个子项右侧和下方留 [space] 像素
 */
class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, space, space)
    }
}
