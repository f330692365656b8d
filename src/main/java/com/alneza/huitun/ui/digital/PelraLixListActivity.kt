/*
 * Shows a paged, two-column grid of items with per-item actions chosen by status: play a video,
 * show a failure reason, start a creation, list for sale, delete or pay. A pull-to-refresh calls
 * loadData(true), which resets pageIndex and asks the view model for a page; the pelraLixList
 * observer then replaces or appends the rows and advances pageIndex, and load-more calls
 * loadData(false) for the next page. Tabs, payment results and an event-bus message all reload
 * through autoRefresh or loadData(true), and editionType is sent with every page request. Payment
 * goes createOrder, then a pay dialog, then payByAli or payDirect, each answered through
 * view-model LiveData.
 */
package com.alneza.huitun.ui.digital

import app.pelralix.PelraLixListAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.alneza.huitun.R
import com.alneza.huitun.bean.ArtisticDetailBean
import com.alneza.huitun.dialog.DialogMsgSingleCustom
import com.alneza.huitun.dialog.DialogPayOrderCustom
import com.alneza.huitun.dialog.DialogVideoPlay
import com.alneza.huitun.ui.app.AppViewModel
import com.alneza.huitun.ui.creation.CreationDetailActivity
import com.alneza.huitun.ui.digital.viewmodel.PelraLixListViewModel
import com.alneza.huitun.ui.digitalsell.DigitalSellNewActivity
import com.zt.commonlib.base.BaseActivity
import config.EditionTypes
import app.userconfig.UserConfig
import dj.ActivityPelraLixListBinding
import app.decoration.SpacingBuilder as GridSpaceDecoration
import event.EventMessage as MessageEvent
import com.lxj.xpopup.XPopup
import com.zt.commonlib.ext.ConfirmDialog
import toast.ToastUtil as ToastExt
import toast.ToastUtil as ToastHelper
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import pay.PayUtil

class PelraLixListActivity : BaseActivity<PelraLixListViewModel, ActivityPelraLixListBinding>() {
    /**
     * Page number the next request uses. loadData(true) resets it to 1, and the list observer adds
     * one after each page it receives.
     */
    private var pageIndex = 1
    private var isRefreshing: Boolean = false
    /**
     * Edition filter sent with every page request. It stays 0 unless the tabs are shown and the
     * user picks tab 1 or 2.
     */
    private var editionType: Int = 0

    companion object {
        fun launch(context: android.content.Context) {
            context.startActivity(Intent(context, PelraLixListActivity::class.java))
        }
    }

    /**
     * Returning true lets onEventMsgReceived get event-bus messages.
     */
    override fun useEventBus(): Boolean = true

    override fun layoutId(): Int = R.layout.activity_digital_human_list


    override fun initView(savedInstanceState: Bundle?) {
        setTitle(getString(R.string.text_title_digital_clone))
        mBinding.recyclerView.layoutManager = GridLayoutManager(mBinding.recyclerView.context, 2)
        mBinding.recyclerView.adapter = getAdapter()
        mBinding.recyclerView.addItemDecoration(
            GridSpaceDecoration.Builder(
                mBinding.recyclerView.layoutManager as GridLayoutManager,
                mBinding.recyclerView.context
            ).setMode(0).setHorizontalSpacing(mBinding.recyclerView.resources.getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_20))
                .setVerticalSpacing(mBinding.recyclerView.resources.getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_12))
                .setEdgeSpacing(mBinding.recyclerView.resources.getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_12))
                .build()
        )
        // Puts a single empty bean in the grid before any data arrives, so position 0 exists; the
        // item click listener treats position 0 as the upload entry, not as a data row.
        getAdapter().setList(ArrayList<ArtisticDetailBean>().apply { add(ArtisticDetailBean()) })
        mBinding.refreshLayout.setOnRefreshListener {
            loadData(true)
        }

        // The tabs are shown only when openAvatarBgClone is 1; otherwise they are hidden and
        // editionType keeps its default of 0.
        AppViewModel.getInstance().oemInstitutionAuth { authBean ->
            if (authBean.openAvatarBgClone == 1) {
                mBinding.tabLayout.visibility = View.VISIBLE
                mBinding.tabLayout.configTabLayoutConfig {
                    // Only user taps are acted on, so a selection change made in code does not
                    // start a reload.
                    onSelectIndexChange = { _, selectIndexList, _, fromUser ->
                        if (fromUser) {
                            // Tab 0 lists every type, tabs 1 and 2 filter by edition type
                            when (selectIndexList.first()) {
                                0 -> {
                                    editionType = 0
                                    // autoRefresh fires the refresh listener, so the new
                                    // editionType is applied from page 1 and does not mix with
                                    // rows loaded under the old filter.
                                    mBinding.refreshLayout.autoRefresh()
                                }

                                1 -> {
                                    // The !! throws if the type map has no entry for this key.
                                    editionType = EditionTypes.getTypeMap()["Green_Screen"]!!
                                    mBinding.refreshLayout.autoRefresh()
                                }

                                2 -> {
                                    editionType = EditionTypes.getTypeMap()["Original_Edition"]!!
                                    mBinding.refreshLayout.autoRefresh()
                                }
                            }
                        }
                    }
                }
            } else {
                mBinding.tabLayout.visibility = View.GONE
            }
        }


    }


    override fun initData(savedInstanceState: Bundle?) {
    }

    /**
     * The first load goes through autoRefresh, so it shows the refresh indicator and takes the
     * same loadData(true) path as a manual pull.
     */
    override fun lazyLoadData() {
        super.lazyLoadData()
        mBinding.refreshLayout.autoRefresh()
    }


    override fun initListener(savedInstanceState: Bundle?) {
        viewModel.pelraLixList.observe(this) {
            // Page 1 replaces the whole list. Later pages are appended, and an empty later page
            // marks load-more as ended.
            if (pageIndex == 1) {
                getAdapter().setList(it)
            } else {
                getAdapter().addData(it)
                if (it.isEmpty()) {
                    getAdapter().loadMoreModule.loadMoreEnd()
                } else {
                    getAdapter().loadMoreModule.loadMoreComplete()
                }
            }
            // Advances on every emission, empty ones included. For example, a refresh requests
            // page 1, whose arrival sets pageIndex to 2; load-more then requests 2 and leaves 3.
            pageIndex += 1
        }
        // The emitted value is the deleted bean, and the adapter removes that item after the
        // success dialog opens.
        viewModel.deleteResult.observe(this) {
            showSuccessMsgDialog(getString(R.string.text_toast_delete_success))
            getAdapter().remove(it)

        }
        viewModel.orderCreateResult.observe(this) {
            showPayOrderDialog(it!!)
        }
        viewModel.aliPayResult.observe(this) {
            PayUtil.aliPay(this@PelraLixListActivity, it.payInfo) { resultCode, msg ->
                if (resultCode == 9000) {
                    showSuccessMsgDialog(getString(R.string.text_toast_pay_success))
                    loadData(true)
                } else {
                    ToastHelper.show(getString(R.string.text_toast_error) + ":${msg}-${resultCode}")
                }
            }
        }
        viewModel.directPayResult.observe(this) {
            // Unlike the Alipay path, the reload runs in the dialog's callback rather than at
            // once.
            showSuccessMsgDialog(getString(R.string.text_toast_pay_success)) {
                loadData(true)
            }

        }
    }

    /**
     * With false, it requests the pageIndex the observer has already advanced, which is the next
     * unloaded page.
     */
    fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            pageIndex = 1
        }
        viewModel.loadPelraLixList(pageIndex, editionType)
    }

    private var adapter: PelraLixListAdapter? = null
    /**
     * Created once on first call, so initView, initListener and the click handlers all share one
     * adapter.
     */
    fun getAdapter(): PelraLixListAdapter {
        if (adapter == null) {
            adapter = createAdapter()
        }
        return adapter!!
    }

    fun createAdapter(): PelraLixListAdapter {
        val adapter = PelraLixListAdapter()
        adapter.setOnItemClickListener { _, _, position ->
            if (position == 0) {
                DigitalUploadExampleSelectActivity.launch(mContext)
            } else {
                val bean = adapter.getItem(position)
                // 200 and 300 play the item's video, or show a toast if it has no URL. 197 and 199
                // show workResultMsg in a dialog. Any other status does nothing on a cell tap.
                when (bean.workResultStatus) {
                    200, 300 -> {
                        if (bean.workVideoUrl.isNullOrEmpty()) {
                            ToastExt.showToast(getString(R.string.text_toast_no_video))
                        } else {
                            XPopup.Builder(mContext).asCustom(DialogVideoPlay(mContext, adapter.getItem(position).workVideoUrl)).show()
                        }
                    }

                    197, 199 -> {
                        XPopup.Builder(mContext).asCustom(
                            DialogMsgSingleCustom(
                                mActivity,
                                getString(R.string.text_fail_cause), adapter.getItem(position).workResultMsg,
                                getString(R.string.text_btn_sure)
                            )
                        ).show()
                    }
                }
            }


        }
        // Only views registered here reach the child-click listener below.
        adapter.addChildClickViewIds(R.id.iv_digital_more, R.id.tv_digital_status)
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_digital_more -> {
                    // Status 200 or 300 gets an action menu. Its second entry exists only when
                    // shelves are enabled, so which == 1 can occur only then.
                    when (adapter.getItem(position).workResultStatus) {
                        200, 300 -> {
                            XPopup.Builder(adapter.context)
                                .asBottomList(
                                    "",
                                    if (UserConfig.isShelvesEnabled()) arrayOf(
                                        getString(R.string.text_start_writing),
                                        getString(R.string.text_featured_shelves)
                                    ) else arrayOf(getString(R.string.text_start_writing))
                                ) { which, _ ->
                                    when (which) {
                                        0 -> {
                                            // A null and an empty styleConfigData both give the
                                            // same toast. Only a non-empty one opens
                                            // CreationDetailActivity.
                                            adapter.getItem(position).styleConfigData?.let {
                                                if (it.isEmpty()) {
                                                    ToastExt.showToast(getString(R.string.text_toast_not_draw_style))
                                                } else {
                                                    CreationDetailActivity.launch(
                                                        mContext,
                                                        adapter.getItem(position).styleConfigData
                                                    )
                                                }
                                            } ?: run {
                                                ToastExt.showToast(getString(R.string.text_toast_not_draw_style))
                                            }
                                        }
                                        1 -> {
                                            adapter.getItem(position).styleConfigData?.let {
                                                if (it.isEmpty()) {
                                                    ToastExt.showToast(getString(R.string.text_toast_not_draw_style))
                                                } else {
                                                    // Uses the same styleConfigData check as entry 0,
                                                    // but passes the whole bean to the sell screen.
                                                    DigitalSellNewActivity.launch(
                                                        mContext,
                                                        adapter.getItem(position)
                                                    )
                                                }
                                            } ?: run {
                                                ToastExt.showToast(getString(R.string.text_toast_not_draw_style))
                                            }

                                        }
                                    }
                                }
                                .show()
                        }

                        else -> {
                            // Every status other than 200 and 300 gets a menu with delete as its
                            // only entry.
                            XPopup.Builder(adapter.context).asBottomList(
                                "",
                                arrayOf(getString(R.string.text_btn_delete))
                            ) { which, _ ->
                                if (which == 0) {
                                    // The confirmation runs in lifecycleScope, so it is tied to
                                    // this activity's lifecycle. The item is deleted only when
                                    // ConfirmDialog.show returns true.
                                    lifecycleScope.launch {
                                        if (ConfirmDialog.show(
                                                mContext,
                                                getString(R.string.text_toast_delete_sure),
                                                getString(R.string.text_toast_delete_tip),
                                                resources.getString(R.string.text_btn_cancel),
                                                resources.getString(R.string.text_btn_delete)
                                            )
                                        ) {
                                            (adapter.getItem(position))?.let {
                                                // The result comes back through deleteResult, whose
                                                // observer removes the row.
                                                viewModel.deletePelraLix(it)
                                            }
                                        }
                                    }
                                }

                            }
                                .show()
                        }
                    }

                }

                R.id.tv_digital_status -> {
                    when (adapter.getItem(position).workResultStatus) {
                        // For status 80, an existing orderCreateInfo is reused to open the pay
                        // dialog. Without one, createOrder is called, and the orderCreateResult
                        // observer opens the dialog once the order exists.
                        80 -> {

                            if (adapter.getItem(position).orderCreateInfo != null) {
                                showPayOrderDialog(adapter.getItem(position))
                            } else {
                                viewModel.createOrder(adapter.getItem(position))
                            }
                        }
                    }

                }
            }
        }
        // Load-more is not triggered while the loaded rows do not fill the screen.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        // Calls loadData(false) to fetch the next page, using the pageIndex the list observer has
        // already advanced.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData(false)
        }
        return adapter
    }

    /**
     * The dialog's callback sends the chosen pay type to the matching view-model call; any other
     * pay type does nothing.
     */
    fun showPayOrderDialog(bean: ArtisticDetailBean) {
        XPopup.Builder(mContext)
            .asCustom(DialogPayOrderCustom(mContext, bean.orderCreateInfo) { payType, orderCreateInfo ->
                if (payType == DialogPayOrderCustom.aliPayType) {
                    viewModel.payByAli(orderCreateInfo)
                } else if (payType == DialogPayOrderCustom.directPayType) {
                    viewModel.payDirect(orderCreateInfo)
                }
            }).show()
    }

    /**
     * Stops the pull-to-refresh indicator whenever the base class ends its loading state, so both
     * stop together.
     */
    override fun dismissRefreshLoading() {
        super.dismissRefreshLoading()
        mBinding.refreshLayout.finishRefresh()
    }

    @Subscribe
    fun onEventMsgReceived(msg: MessageEvent<String>) {
        // Code 1055 reloads the list from page 1; every other code is ignored.
        when (msg.code) {
            1055 -> mBinding.refreshLayout.autoRefresh()
        }
    }

}
