package app.list

import androidx.recyclerview.widget.RecyclerView

/** A list of label rows ([ItemViewHolder]); a tap on a row reports its position. */
abstract class ItemAdapter : RecyclerView.Adapter<ItemViewHolder>() {
    abstract fun onItemClick(position: Int)
}
