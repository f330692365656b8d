/*
 * Supplies the load-more footer for a BaseRecyclerViewAdapterHelper list. getRootView inflates
 * view_load_more_v_style, and the four getters return its child views for the loading, complete,
 * end and failed states, which the base class switches between.
 */
package com.alneza.huitun.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alneza.huitun.R
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** Load-more cell for horizontal lists (view_load_more_v_style): loading, done, end, failed. */
class LoadMoreVerticalStyleView : BaseLoadMoreView() {
    /**
     * attachToRoot is false because the adapter adds the root view itself.
     */
    override fun getRootView(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(R.layout.view_load_more_v_style, parent, false)

    /**
     * Each of these ids must exist in view_load_more_v_style, since BaseViewHolder.getView throws
     * when it finds no view.
     */
    override fun getLoadingView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_loading_view)
    override fun getLoadComplete(holder: BaseViewHolder): View = holder.getView(R.id.load_more_load_complete_view)
    override fun getLoadEndView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_load_end_view)
    override fun getLoadFailView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_load_fail_view)
}
