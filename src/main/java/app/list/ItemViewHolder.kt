package app.list

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(itemView: View, private val adapter: ItemAdapter)
    : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    /**
     * Registered once per holder, so rebinding never adds listeners.
     */
    init {
        itemView.setOnClickListener(this)
    }

    // The item layout is a ViewGroup whose first child is the label.
    val label = (itemView as ViewGroup).getChildAt(0) as TextView

    override fun onClick (view: View) {
        // adapterPosition is RecyclerView.NO_POSITION (-1) while this item's removal or change
        // awaits layout.
        adapter.onItemClick(adapterPosition)
    }
}
