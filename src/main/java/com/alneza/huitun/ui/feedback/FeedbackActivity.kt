/*
 * Shows the user's own feedback submissions as a paged list with pull-to-refresh and automatic
 * load-more. A refresh resets pageIndex to 1, and load-more reuses the current pageIndex. Both
 * then ask FeedBackListViewModel for that page. Each page it posts reaches the feedBackList
 * observer, which replaces or appends items and then advances pageIndex. An EventBus message only
 * sets pendingRefresh, and the actual reload waits for the next lazyResumeData.
 */
package com.alneza.huitun.ui.feedback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import adapter.FeedBackAdapter

import com.alneza.huitun.R
import com.alneza.huitun.ui.feedback.viewmodel.FeedBackListViewModel
import com.zt.commonlib.base.BaseActivity

import dj.ActivityFeedbackBinding

import event.EventMessage

import org.greenrobot.eventbus.Subscribe

import app.decoration.SpacingBuilder

class FeedbackActivity : BaseActivity<FeedBackListViewModel, ActivityFeedbackBinding>() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FeedbackActivity::class.java))
        }
    }
    /**
     * Set by onEventMsgReceived and cleared in lazyResumeData, so a change signalled while this
     * screen is not resumed causes one refresh when it resumes.
     */
    private var pendingRefresh = false

    /**
     * Page the next request will ask for: after page 1 arrives the observer makes it 2, so the
     * next load-more requests page 2.
     */
    private var  pageIndex = 1
    private val adapter by lazy {
        FeedBackAdapter().apply {
            setOnItemClickListener { _, _, position ->
                FeedBackDetailActivity.start(mActivity, getItem(position))
            }
            // Passes false so the page index is kept, which the observer has already moved past
            // the last page received.
            loadMoreModule.setOnLoadMoreListener {
                requestList(false)
            }
            loadMoreModule.isAutoLoadMore = true
            loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        }
    }

    private fun requestList(isRefresh: Boolean) {
        if (isRefresh) {
            pageIndex = 1
        }
        viewModel.getSelfFeedBack(pageIndex)
    }




    override fun layoutId(): Int = R.layout.activity_feedback


    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun dismissLoading() {
        // Ends the pull-to-refresh animation whenever the base class dismisses loading, not only
        // when a page arrives.
        super.dismissLoading()
        mBinding.refreshLayout.finishRefresh()
    }

    override fun initListener(savedInstanceState: Bundle?) {
        viewModel.feedBackList.observe(this) {
            // The first page replaces the list, later pages are appended
            if (pageIndex == 1) {
                adapter.setList(it)
            } else {
                adapter.addData(it!!)
                // An empty later page means there is no more data, so load-more is stopped rather
                // than re-armed.
                if(it.isEmpty()){
                    adapter.loadMoreModule.loadMoreEnd()
                }else{
                    adapter.loadMoreModule.loadMoreComplete()
                }
            }
            // Advances even after an empty page, so every delivered result moves the next request
            // one page on.
            pageIndex ++
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(resources.getString(R.string.text_title_feedback))
        mBinding.rvFeedback.run {
            layoutManager = LinearLayoutManager(context)
            adapter = this@FeedbackActivity.adapter
            addItemDecoration(
                SpacingBuilder.Builder(
                    layoutManager as LinearLayoutManager,
                    context
                ).dividerColor(0x15FFFFFF).dividerSize(resources.getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_1)).build()
            )
            // The adapter shows this view when its list is empty, for example after a refresh that
            // returns no items.
            layoutInflater.inflate(R.layout.view_empty_data_img, this, false).apply {
                findViewById<TextView>(R.id.tv_empty_data).text = this@run.resources.getString(R.string.text_toast_no_submission_record)
            }.also {
                this@FeedbackActivity.adapter.setEmptyView(it)
            }
        }
        mBinding.refreshLayout.setOnRefreshListener {
            requestList(true)
        }
        mBinding.btnAddFeedback.setOnClickListener {
            FeedBackNewActivity.start(mActivity,0)
        }

    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        // autoRefresh triggers the refresh listener, which loads page 1.
        mBinding.refreshLayout.autoRefresh()
    }

    override fun lazyResumeData() {
        super.lazyResumeData()
        if (pendingRefresh) {
            pendingRefresh = false
            mBinding.refreshLayout.autoRefresh()
        }
    }


    override fun useEventBus(): Boolean = true


    @Subscribe
     fun onEventMsgReceived(messageV:EventMessage<String>) {
        // Only code 1057 marks the list as stale.
        if (messageV.code == 1057) {
            pendingRefresh = true
        }
    }
}
