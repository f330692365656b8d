/*
 * Pages draft works into a three-column grid. pageNo is the next page to request: refresh resets
 * it to 1, and each delivered page is either set or appended before pageNo advances. Load-more and
 * pull-to-refresh feed the same draftListLiveData, so the page a result belongs to is inferred
 * from pageNo. Any EventBus message that has an action reloads from page 1.
 */
package com.alneza.huitun.ui.drawing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.alneza.huitun.R
import com.alneza.huitun.bean.ArtisticDetailBean
import com.alneza.huitun.ui.drawing.viewmodel.AiDrawDraftBoxViewModel
import com.zt.commonlib.base.BaseActivity
import dj.FragmentAiDrawDraftBoxBinding
import event.EventMessage
import org.greenrobot.eventbus.Subscribe
import ui.drawing.adapter.AiDrawDraftBoxAdapter

/**
 * 草稿箱：分页展示未完成的绘画作品，点击进入草稿详情翻页
 */
class AiDrawDraftBoxActivity : BaseActivity<AiDrawDraftBoxViewModel, FragmentAiDrawDraftBoxBinding>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AiDrawDraftBoxActivity::class.java))
        }
    }

    //下一次请求的页码
    private var pageNo = 1
    private val adapter by lazy { AiDrawDraftBoxAdapter() }

    override fun layoutId(): Int = R.layout.fragment_ai_draw_draft_box

    override fun useEventBus(): Boolean = true

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(getString(R.string.text_title_drafts))
        mBinding.recyclerView.layoutManager = GridLayoutManager(this, 3)
        mBinding.recyclerView.adapter = adapter
        adapter.setEmptyView(layoutInflater.inflate(R.layout.view_empty_data_img_wrap, mBinding.recyclerView, false))
        adapter.setOnItemClickListener { _, _, position ->
            AiDrawDraftDetailPageActivity.Companion().start(this, adapter.data, pageNo - 1, position)
        }
        adapter.loadMoreModule.setOnLoadMoreListener { viewModel.requestDraftList(pageNo) }
        mBinding.refreshLayout.setOnRefreshListener { refresh() }
    }

    override fun initListener(savedInstanceState: Bundle?) {
        viewModel.draftListLiveData.observe(this) { onDraftsLoaded(it) }
    }

    override fun lazyLoadData() {
        refresh()
    }

    override fun dismissRefreshLoading() {
        mBinding.refreshLayout.finishRefresh()
    }

    private fun refresh() {
        pageNo = 1
        viewModel.requestDraftList(pageNo)
    }

    private fun onDraftsLoaded(list: List<ArtisticDetailBean>) {
        if (pageNo == 1) adapter.setList(list) else adapter.addData(list)
        // Any page with items keeps load-more open, even a short last page; only an empty reply
        // ends it. pageNo advances either way.
        if (list.isEmpty()) adapter.loadMoreModule.loadMoreEnd() else adapter.loadMoreModule.loadMoreComplete()
        pageNo++
    }

    //草稿补全、重新绘制后刷新草稿列表
    @Subscribe
    fun onEventMsgReceived(msg: EventMessage<Any>) {
        // Messages with a null action are ignored.
        if (msg.action != null) refresh()
    }
}
