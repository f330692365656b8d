/*
 * Shows a three-column grid whose first slot is a draft-box entry, followed by paged works. A
 * refresh resets paging and asks the view model for page 1. Observed lists replace the adapter
 * data on page 1 and are appended after that, and pageIndex advances on every delivery. Draft
 * updates rewrite only slot 0, and EventBus messages either reload the draft info or hold back a
 * refresh until the fragment resumes.
 */
package app.drawing.detail

import action.ListAction
import ui.drawing.adapter.AiDrawWorksListAdapter
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.alneza.huitun.R
import com.alneza.huitun.bean.ArtisticDetailBean
import com.alneza.huitun.ui.drawing.AiDrawDraftBoxActivity
import com.alneza.huitun.ui.drawing.AiDrawWorksDetailActivity
import com.alneza.huitun.ui.drawing.viewmodel.AiDrawWorksListViewModel
import com.zt.commonlib.base.BaseVmFragment
import event.EventMessage
import event.EventType
import event.LocationFromType
import dj.FragmentCustomListBinding
import app.decoration.SpacingBuilder
import app.util.DensityUtils
import com.zt.commonlib.ext.None
import com.zt.commonlib.ext.Some
import org.greenrobot.eventbus.Subscribe
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout

class AiDrawWorksListFragment : BaseVmFragment<AiDrawWorksListViewModel, FragmentCustomListBinding>() {
  /**
   * Page to request next. It is reset to 1 on refresh and incremented after each delivery, so it
   * also decides whether results replace or append.
   */
  private var pageIndex = 1
  /**
   * Set by a saved-work event and used on resume to trigger one refresh.
   */
  private var pendingRefresh = false
  val adapter by lazy { createAdapter() }
  override fun initView(savedInstanceState: Bundle?) {
    with(binding.recyclerView) {
      layoutManager = GridLayoutManager(baseActivity, 3)
      adapter = this@AiDrawWorksListFragment.adapter
      addItemDecoration(SpacingBuilder.Builder(layoutManager as GridLayoutManager, context)
              .spanEdgeSpacing(0)
              .spanGapSpacing(DensityUtils.dp2px(6f))
              .lineGapSpacing(DensityUtils.dp2px(3f))
              .build())
      this@AiDrawWorksListFragment.adapter.setEmptyView(layoutInflater.inflate(R.layout.view_empty_data_img_wrap, this, false))
      // No item animator, so notifyItemChanged(0) redraws the draft slot without a change
      // animation.
      itemAnimator = null
    }
    // Seeds slot 0 with a draft bean before any works load; onItemClick treats this slot as the
    // draft box.
    val list = ArrayList<ArtisticDetailBean>()
    val bean = ArtisticDetailBean()
    bean.draftNumber = 0
    list.add(bean)
    adapter.setList(list)
    adapter.loadMoreModule.loadMoreEnd()

    //下拉刷新
    binding.refreshLayout.setOnRefreshListener {
      onRefresh(it)
    }
  }

  override fun initData() {

  }

  override fun observeViewModel(savedInstanceState: Bundle?) {
    viewModel.worksList.observe(this) { onDataLoaded(it) }
    viewModel.draftInfo.observe(this) { onDraftChanged(it) }
  }

  override fun initParams(savedInstanceState: Bundle?) {
  }

  private fun loadData(isRefresh: Boolean) {
    if (isRefresh) pageIndex = 1
    viewModel.loadWorksList(pageIndex)
  }

  private fun onDataLoaded(list: List<ArtisticDetailBean>?) {
    // Only page 1 goes through setList; later pages take the None branch.
    when (val option = if (pageIndex == 1) Some(adapter.setList(list)) else None) {
      is Some<*> -> option.value
      is None -> {
        adapter.addData(list!!)
        if (list.isEmpty()) {
          adapter.loadMoreModule.loadMoreEnd()
        } else {
          adapter.loadMoreModule.loadMoreComplete()
        }
      }
    }
    // Example: after pages 1 and 2 arrive, pageIndex is 3, so onItemClick passes 2 as the last
    // loaded page.
    pageIndex++
  }

  private fun onDraftChanged(bean: ArtisticDetailBean?) {
    // Skips the update while the list is empty; a null bean throws at bean!!.
    if(adapter.data.size >0) {
      adapter.data[0] = bean!!
      adapter.notifyItemChanged(0)
    }
  }

  companion object Factory {
    fun create(): AiDrawWorksListFragment {
      return AiDrawWorksListFragment()
    }
  }

  /**
   * 下拉刷新
   */
  private fun onRefresh(refreshLayout: RefreshLayout) {
    loadData(true)
  }

  /**
   * 创建Adapter
   */
  private fun createAdapter(): AiDrawWorksListAdapter {
    return AiDrawWorksListAdapter().also {
      it.setOnItemClickListener { adapter, view, position -> onItemClick(it, adapter, view, position) }
      it.loadMoreModule.setOnLoadMoreListener { onLoadMore() }
    }
  }

  /**
   * Item点击事件
   */
  private fun onItemClick(aiDrawWorksListAdapter: AiDrawWorksListAdapter, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    // Position 0 opens the draft box. Other positions open details on the data without slot 0, so
    // position 4 maps to index 3.
    if (position == 0) {
      baseActivity?.let { AiDrawDraftBoxActivity.start(it) }
    } else {
      baseActivity?.let {
        AiDrawWorksDetailActivity.start(
            it,
            aiDrawWorksListAdapter.data.subList(1, aiDrawWorksListAdapter.data.size),
            pageIndex - 1,
            position - 1,
            LocationFromType.IMAGE_DRAW_LIST
        )
      }
    }
  }

  private fun onLoadMore() {
    loadData(false)
  }

  override fun onFragmentResume() {
    super.onFragmentResume()
    // Clears the flag before autoRefresh, so several saved-work events while away cause just one
    // refresh.
    if(pendingRefresh) {
      pendingRefresh = false
      binding.refreshLayout.autoRefresh()
    }
  }

  /**
   * Pausing, destroying the view and dismissRefreshLoading all call finishRefresh to end the
   * refresh indicator.
   */
  override fun onFragmentPause() {
    super.onFragmentPause()
    binding.refreshLayout.finishRefresh()
  }

  override fun onFragmentDestroyView() {
    super.onFragmentDestroyView()
    binding.refreshLayout.finishRefresh()
  }

  override fun lazyLoad() {
    // autoRefresh fires the refresh listener, so the first load goes through onRefresh and
    // loadData(true).
    binding.refreshLayout.autoRefresh()
  }

  override fun dismissRefreshLoading() {
    binding.refreshLayout.finishRefresh()
  }

  override fun isLazyLoadEnabled() = true
  override fun isRegisterEventBus() = true
  override fun getLayoutId() = R.layout.fragment_custom_list

  @Subscribe
  fun onEventMsgReceived(msg: EventMessage<Long>) {
    // Only draw, text and audio events matter here. Draft saves and deletes reload slot 0, and a
    // saved work holds back a list refresh until resume. Other types and actions are ignored.
    when(msg.type) {
      EventType.DRAW_IMAGE, EventType.AI_TEXT, EventType.AI_AUDIO -> {
        when(msg.action) {
          ListAction.SAVE_DRAFT_LIST ->  {
            viewModel.loadDraftInfo()
          }
          ListAction.SAVE_DRAW_LIST -> {
            pendingRefresh = true
          }
          ListAction.DELETE ->  {
            viewModel.loadDraftInfo()
          }
          else -> {}
        }
      }
      else -> {}
    }
  }
}
