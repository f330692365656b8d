/*
 * Shows a paged list of cashier records, filtered by the selected tab, together with the account
 * balance. A pull-to-refresh sets pageNo back to 1 and asks the view model for that page of the
 * selected tab. Load-more asks for the current pageNo. The listData observer either replaces the
 * list or appends to it, depending on pageNo, and then increments pageNo. Each resume shows a
 * progress dialog and fetches account info to fill in the balance.
 */
package com.alneza.huitun.ui.walletmanager

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import cashier.CashierAdapter
import cashier.CashierItemFilter
import com.blankj.utilcode.util.SizeUtils
import com.maning.mndialoglibrary.MProgressDialog
import com.alneza.huitun.R
import com.alneza.huitun.network.api.UserApi
import com.alneza.huitun.ui.walletmanager.viewmodel.CashierManagerViewModel
import com.zt.commonlib.base.BaseActivity
import app.userconfig.BalanceErrorHandler
import dj.ActivityCashierManagerBinding
import app.decoration.SpacingBuilder
import event.EventMessage
import io.OverScrollBottomPaddingItemDecoration
import com.zt.commonlib.ext.None
import com.zt.commonlib.ext.Some
import org.greenrobot.eventbus.Subscribe
import rx.bindLife

class CashierManagerActivity : BaseActivity<CashierManagerViewModel, ActivityCashierManagerBinding>() {

    override fun layoutId(): Int = R.layout.activity_cashier_manager

    /**
     * Next page to request. It is reset to 1 on refresh and incremented by the observer after
     * every delivered list, so once page 1 arrives this becomes 2.
     */
    var pageNo = 1

    val adapter: CashierAdapter by lazy {
        CashierAdapter().apply {
            setOnItemClickListener { _, _, _ ->

            }
            // Requests pageNo without resetting it, so it relies on the observer having already
            // advanced pageNo past the last loaded page.
            loadMoreModule.setOnLoadMoreListener {
                requestData(false)
            }
        }
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        // Starting the refresh fires the listener set in initView, which calls requestData(true),
        // so the first load always starts at page 1.
        mBinding.refreshLayout.autoRefresh()
    }

    /**
     * The Some/None results are discarded; only the reset of pageNo matters. The selected tab
     * index is passed along with the page number.
     */
    private fun requestData(refresh: Boolean) {
        when (refresh) {
            true ->
            {
                pageNo = 1
                Some(Unit)
            }
            false -> None
        }
        viewModel.loadList(pageNo, mBinding.tabLayout.currentItemIndex)

    }


    override fun dismissRefreshLoading() {
        super.dismissRefreshLoading()
        mBinding.refreshLayout.finishRefresh()
    }


    override fun initListener(paramBundle: Bundle?) {
        viewModel.listData().observe(this) { dataList ->
            // the first page replaces the list, later pages are appended
            when (pageNo == 1) {
                true ->
                {
                    adapter.setList(dataList)
                }
                false ->
                {
                    adapter.addData(dataList!!)
                    // An empty later page ends load-more; a non-empty one marks it complete so
                    // another page can be requested.
                    if (dataList.isEmpty()) {
                        adapter.loadMoreModule.loadMoreEnd()
                    } else {
                        adapter.loadMoreModule.loadMoreComplete()
                    }
                }
            }
            // Runs after every delivery, including empty pages. Example: refresh loads page 1,
            // pageNo becomes 2, and the next load-more requests page 2.
            pageNo++
        }
    }


    override fun initData(paramBundle: Bundle?) {
    }


    override fun initView(paramBundle: Bundle?) {
        setTitle(getString(R.string.text_mine_item_purse))
        mBinding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@CashierManagerActivity.adapter
            // Adds 48dp of bottom padding, computed from the adapter's live data list through the
            // given item filter.
            addItemDecoration(
                OverScrollBottomPaddingItemDecoration(this@CashierManagerActivity.adapter.data)
                    .setItemFilter(CashierItemFilter()).setBottomPadding(SizeUtils.dp2px(48f))
            )
            addItemDecoration(
                SpacingBuilder.Builder(
                    layoutManager as LinearLayoutManager, context
                )
                    .dividerSize(resources.getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_1)).dividerColor(Color.BLACK).build()
            )
            // The adapter shows this view whenever its list is empty.
            val emptyView = layoutInflater.inflate(R.layout.view_empty_data_img, this, false)
            this@CashierManagerActivity.adapter.setEmptyView(emptyView)
        }
        mBinding.tabLayout.configTabLayoutConfig {
            onSelectViewChange = { fromView, selectViewList, reselect, fromUser ->
                selectViewList.first()
            }
            // When last is true, a refresh reloads page 1 for the newly selected tab; otherwise
            // the selection change does nothing.
            onSelectIndexChange = { fromIndex, selectIndexList, reselect, last ->
                selectIndexList.first()
                when (last) {
                    true -> Some(mBinding.refreshLayout.autoRefresh())
                    false -> None
                }
            }
        }
        // Selects the first tab, so currentItemIndex is 0 for the initial load.
        mBinding.tabLayout.setCurrentItem(0, true, false)

        mBinding.refreshLayout.setOnRefreshListener {
            requestData(true)
        }

        mBinding.bankCardView.setOnClickListener {
            BankCardListActivity.start(mContext)
        }
    }


    @Subscribe
    fun onEventMsgReceived(msg: EventMessage<String>) {
        // Only this message code stops the refresh animation; all other messages are ignored.
        if (msg.code() == 2010) {
            mBinding.refreshLayout.finishRefresh()
        }
    }

    override fun useEventBus(): Boolean = true

    override fun onResume() {
        super.onResume()
        // The flag is fixed at true, so the dialog is shown here and dismissed on success, and the
        // same flag goes to the error handler.
        val showDialog: Boolean? = true
        when (showDialog) {
            true -> Some(MProgressDialog.showProgress(this))
            null,
            false -> None
        }

        UserApi.myAccountInfoOb().bindLife(this)
            .subscribe({ detailsBean ->
                when (showDialog) {
                    null,
                    false -> None
                    true -> Some(MProgressDialog.dismissProgress())
                }
                // Formats the balance with two decimals, e.g. 12.5 becomes "12.50".
                mBinding.tvBalance.text = "%.2f".format(detailsBean.balanceAmount)
            }, BalanceErrorHandler(showDialog))
    }



    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, CashierManagerActivity::class.java))
        }
    }

}
