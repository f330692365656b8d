/*
 * Lists the user's own selected digital works in a paged two-column grid and lets each one be
 * deleted after a menu choice and a confirmation. loadData requests pageIndex from the view
 * model's mine list, and the mineListData observer replaces the list on page 1 or appends later
 * pages before advancing pageIndex. A delete starts at the item's more button, passes through a
 * bottom menu and a confirmation dialog, and ends in viewModel.deleteItem. The deleteData observer
 * then shows a success message and removes the emitted item, so the grid changes only after the
 * view model reports the deletion.
 */
package com.alneza.huitun.ui.digitalsell

import adapter.DigitalMinChoicenessAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.lxj.xpopup.XPopup
import com.alneza.huitun.R
import com.alneza.huitun.ui.digitalsell.viewmodel.DigitalChoicenessViewModel
import com.zt.commonlib.base.BaseActivity
import com.zt.commonlib.ext.otherwise
import com.zt.commonlib.ext.showConfirmTitleDialog
import com.zt.commonlib.ext.yes
import dj.ActivityCustomListBinding
import app.decoration.SpacingBuilder as GridItemDecoration
import kotlinx.coroutines.launch

class DigitalMinChoicenessActivity : BaseActivity<DigitalChoicenessViewModel, ActivityCustomListBinding>() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, DigitalMinChoicenessActivity::class.java))
        }
    }
    val mAdapter by lazy {
        DigitalMinChoicenessAdapter().apply {
            // Only views registered here trigger the child click listener, so the more button must
            // be listed for the delete menu to appear.
            addChildClickViewIds(R.id.btn_more)
            setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.btn_more -> {
                        XPopup.Builder(context)
                            .asBottomList("", arrayOf(getString(R.string.text_btn_delete))) { index, _ ->
                                if (index == 0) {
                                    // The confirmation dialog suspends inside lifecycleScope, so
                                    // it is cancelled along with the activity's lifecycle, and the
                                    // item is read only after the user answers.
                                    lifecycleScope.launch {
                                        mContext.showConfirmTitleDialog(
                                            getString(R.string.text_title_warm_prompt),
                                            getString(R.string.text_toast_delete_sure),
                                            resources.getString(R.string.text_btn_cancel),
                                            resources.getString(R.string.text_btn_delete)
                                        ).apply {
                                            // `this` is the dialog's Boolean result, and only a
                                            // true result sends the delete request.
                                            if (this) {
                                                viewModel.deleteItem(getItem(position))
                                            }
                                        }
                                    }
                                }
                            }.show()
                    }
                }
            }

            loadMoreModule.setOnLoadMoreListener {
                loadData(false)
            }

        }
    }


    /**
     * The next page to request: 1 after a refresh, then advanced by the observer after each
     * delivered page.
     */
    private var pageIndex = 1

    override fun layoutId(): Int {
        return R.layout.activity_custom_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(getString(R.string.text_title_mine_digital_selection))

        mBinding.recyclerView.apply {
            layoutManager = GridLayoutManager(context, 2)
            adapter = mAdapter

            addItemDecoration(
                GridItemDecoration.Builder(layoutManager as GridLayoutManager, context)
                    .setOrientation(0)
                    .setHorizontalSpacing(resources.getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_20))
                    .setVerticalSpacing(resources.getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_12))
                    .setEdgeSpacing(resources.getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_12))
                    .build()
            )
            val emptyView =
                layoutInflater.inflate(R.layout.view_empty_data_img_wrap, this, false)
            mAdapter.setEmptyView(emptyView)
            itemAnimator = null
        }

        mBinding.refreshLayout.setOnRefreshListener {
            loadData(true)
        }
    }

    override fun initListener(savedInstanceState: Bundle?) {
        // Example: a refresh sets pageIndex to 1, its result replaces the list and pageIndex
        // becomes 2; scrolling to the end requests page 2, which is appended, and an empty page
        // marks load-more as ended.
        viewModel.mineListData().observe(this) {
            (pageIndex == 1).yes {
                mAdapter.setList(it)
            }.otherwise {
                //加载更多
                mAdapter.addData(it)
                if (it.isEmpty()) {
                    mAdapter.loadMoreModule.loadMoreEnd()
                } else {
                    mAdapter.loadMoreModule.loadMoreComplete()
                }
            }
            pageIndex++
        }
        viewModel.deleteData().observe(this){
            showSuccessMsgDialog(getString(R.string.text_toast_delete_success))
            // Removal waits for the view model's emission, so the item stays in the grid until the
            // deletion is reported.
            mAdapter.remove(it)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    private fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            pageIndex = 1
        }
        viewModel.loadMineList(pageIndex)
    }

    override fun dismissRefreshLoading() {
        super.dismissRefreshLoading()
        // Ends the pull-down indicator after the base class clears its loading state.
        mBinding.refreshLayout.finishRefresh()
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        // The first load goes through autoRefresh, so it takes the refresh path and starts at page
        // 1.
        mBinding.refreshLayout.autoRefresh()
    }
}
