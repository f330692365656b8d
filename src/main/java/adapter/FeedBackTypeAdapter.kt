/*
 * Single-choice tabs: the selection is one index in the adapter, and each row compares its layout
 * position with it when bound.
 */
package adapter

import com.alneza.huitun.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** The feedback type tabs; one is selected at a time, -1 when none. */
class FeedBackTypeAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_feedback_type) {
    private var selected = -1

    fun selectIndex(index: Int) {
        selected = index
        // Rebinds every row, so the old tab clears and the new one is marked; -1 or any
        // out-of-range index marks none.
        notifyDataSetChanged()
    }

    fun selectedIndex(): Int = selected

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_type, item)
        holder.itemView.isSelected = holder.layoutPosition == selected
    }
}
