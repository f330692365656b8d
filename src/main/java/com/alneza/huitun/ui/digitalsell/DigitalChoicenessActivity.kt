/*
 * Shows a paged two-column grid of selected digital works for the current tab. Pull-down, a tab
 * chosen by the user and lazy loading all reload from page 1, and scrolling to the end loads the
 * next page. Every load goes through loadData, which passes pageIndex and the tab index to the
 * view model. The listData observer replaces the list on page 1, appends later pages, then
 * advances pageIndex, so pageIndex always names the next page to request. A button opens the
 * user's own selection list.
 */
package com.alneza.huitun.ui.digitalsell

import adapter.DigitalChoicenessAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.alneza.huitun.R
import com.alneza.huitun.ui.creation.CreationDetailActivity
import com.alneza.huitun.ui.digitalsell.viewmodel.DigitalChoicenessViewModel
import com.zt.commonlib.base.BaseActivity
import com.zt.commonlib.ext.no
import com.zt.commonlib.ext.otherwise
import com.zt.commonlib.ext.toast
import com.zt.commonlib.ext.yes
import dj.ActivityDigitalChoicenessBinding
import app.decoration.SpacingBuilder as GridItemDecoration

class DigitalChoicenessActivity : BaseActivity<DigitalChoicenessViewModel, ActivityDigitalChoicenessBinding>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, DigitalChoicenessActivity::class.java))
        }
    }

    /**
     * Tapping an item reports the chosen work to the view model, then opens the creation detail
     * screen with its style config, or shows a toast when that data is null or empty. Reaching the
     * end of the list requests the next page without resetting pageIndex.
     */
    val mAdapter by lazy {
        DigitalChoicenessAdapter().apply {

            setOnItemClickListener { adapter, view, position ->
                viewModel.selectWork(this.getItem(position).drawWorkId)
                getItem(position).styleConfigData.isNullOrEmpty().no {
                    CreationDetailActivity.start(mContext, getItem(position).styleConfigData)
                }.otherwise {
                    toast(getString(R.string.text_toast_not_draw_style))
                }
            }

            loadMoreModule.setOnLoadMoreListener {
                loadData(false)
            }
        }
    }


    /**
     * The next page to request: refresh resets it to 1 and the observer increments it after each
     * delivered result.
     */
    private var pageIndex = 1

    override fun layoutId(): Int {
        return R.layout.activity_digital_choiceness
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(getString(R.string.text_title_digital_selection))
        mBinding.tabLayout.configTabLayoutConfig {
            // Only a selection the user makes refreshes; other changes leave the list as it is.
            onSelectIndexChange = { _, selectIndexList, _, fromUser ->
                selectIndexList.first()
                if (fromUser) {
                    // autoRefresh fires the refresh listener, so the list reloads from page 1 for
                    // the newly selected tab.
                    mBinding.refreshLayout.autoRefresh()
                }
            }
        }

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

        mBinding.minButton.setOnClickListener {
            DigitalMinChoicenessActivity.start(mContext)
        }
    }

    override fun initListener(savedInstanceState: Bundle?) {
        // Example: a refresh sets pageIndex to 1, the result replaces the list and pageIndex
        // becomes 2; a load-more then requests page 2, which is appended, and an empty page marks
        // load-more as ended.
        viewModel.listData().observe(this) {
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
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    private fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            pageIndex = 1
        }
        viewModel.loadList(pageIndex, mBinding.tabLayout.currentItemIndex)
    }

    override fun dismissRefreshLoading() {
        super.dismissRefreshLoading()
        // Stops the pull-down indicator once the base class ends its loading state.
        mBinding.refreshLayout.finishRefresh()
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        // The first load goes through autoRefresh, so it takes the refresh path and starts at page
        // 1.
        mBinding.refreshLayout.autoRefresh()
    }
}
