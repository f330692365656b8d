/*
 * Shows the user's live rooms in a two-column grid with pull-to-refresh and load-more. The paging
 * state is pageIndex: loadData(true) resets it to 1, and the liveList observer replaces or appends
 * the delivered page and then increments it. Deleting goes through a bottom sheet, then a
 * suspending confirmation dialog, then viewModel.removeDrawWork. removeEvents carries the removed
 * item back so it can leave the adapter. Creating a room only asks for a name here and hands it on
 * to DigitalLiveCreationActivity.
 */
package com.alneza.huitun.ui.live

import adapter.DigitalMineLiveAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.alneza.huitun.R
import com.alneza.huitun.bean.LiveResourceBean
import com.alneza.huitun.ui.live.viewmodel.DigitalMineLiveViewModel
import com.lxj.xpopup.XPopup
import com.zt.commonlib.base.BaseActivity
import com.zt.commonlib.ext.showConfirmTitleDialog
import dj.ActivityCustomListBinding
import event.EventMessage
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe

/**
 * My live rooms: cell 0 creates a room (name, then [DigitalLiveCreationActivity]), other cells open
 * the room's sounds; "more" deletes. A created room (event 3058) reloads the list.
 */
class DigitalMineLiveActivity : BaseActivity<DigitalMineLiveViewModel, ActivityCustomListBinding>() {

    /**
     * The next page to request. It becomes 2 once the first page arrives, and each delivered page
     * moves it on by one.
     */
    private var pageIndex = 1

    val mAdapter by lazy {
        DigitalMineLiveAdapter().apply {
            setOnItemClickListener { _, _, position ->
                if (position == 0) showCreateDialog() else DigitalLiveSoundActivity.start(mContext, getItem(position))
            }
            addChildClickViewIds(R.id.iv_digital_more)
            setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.iv_digital_more) {
                    // The sheet has a single entry, so index 0 is the delete choice.
                    XPopup.Builder(mContext).asBottomList("", arrayOf(getString(R.string.text_btn_delete))) { index, _ ->
                        if (index == 0) lifecycleScope.launch {
                            if (mContext.showConfirmTitleDialog(
                                    getString(R.string.text_toast_delete_sure), getString(R.string.text_toast_delete_tip),
                                    getString(R.string.text_btn_cancel), getString(R.string.text_btn_delete)
                                )
                            ) viewModel.removeDrawWork(getItem(position))
                        }
                    }.show()
                }
            }
            // Load-more passes false, so the current pageIndex is requested unchanged.
            loadMoreModule.setOnLoadMoreListener { loadData(false) }
        }
    }

    override fun layoutId(): Int = R.layout.activity_custom_list

    override fun useEventBus(): Boolean = true

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(getString(R.string.text_title_mine_live))
        mBinding.recyclerView.layoutManager = GridLayoutManager(mContext, 2)
        mBinding.recyclerView.adapter = mAdapter
        mBinding.refreshLayout.setOnRefreshListener { loadData(true) }
    }

    override fun initListener(savedInstanceState: Bundle?) {
        viewModel.liveList.observe(this) {
            mBinding.refreshLayout.finishRefresh()
            // Page 1, from a first load or a refresh, replaces the whole list. Later pages are
            // appended, and an empty page ends load-more.
            if (pageIndex == 1) mAdapter.setList(it) else {
                mAdapter.addData(it)
                if (it.isEmpty()) mAdapter.loadMoreModule.loadMoreEnd() else mAdapter.loadMoreModule.loadMoreComplete()
            }
            pageIndex++
        }
        viewModel.removeEvents.observe(this) {
            showSuccessMsgDialog(getString(R.string.text_toast_delete_success))
            // removeEvents delivers the removed bean, and that same item is taken out of the
            // adapter.
            mAdapter.remove(it)
        }
    }

    override fun lazyLoadData() {
        loadData(true)
    }

    private fun loadData(isRefresh: Boolean) {
        if (isRefresh) pageIndex = 1
        viewModel.getMineLiveList(pageIndex)
    }

    private fun showCreateDialog() {
        val input = EditText(mContext).apply { hint = getString(R.string.text_live_room_name) }
        AlertDialog.Builder(mContext).setTitle(R.string.text_title_live_creation).setView(input)
            .setNegativeButton(R.string.text_btn_cancel, null)
            .setPositiveButton(R.string.text_btn_sure) { _, _ ->
                val title = input.text.toString().trim()
                // A name that is blank after trimming is ignored, and no creation screen opens.
                if (title.isNotEmpty()) DigitalLiveCreationActivity.start(mContext, title)
            }.show()
    }

    @Subscribe
    fun onEventReceived(msg: EventMessage<LiveResourceBean>) {
        // The reload goes through loadData(true), so the list restarts at page 1.
        if (msg.code == 3058) loadData(true)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, DigitalMineLiveActivity::class.java))
        }
    }
}
