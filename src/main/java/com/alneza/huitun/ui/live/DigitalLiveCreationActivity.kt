/*
 * Shows a horizontal, paged list of draw styles, keeps one of them selected with a preview image,
 * and submits the page title together with the selected style id. Three view-model LiveData
 * streams drive the page through companion helpers. The list stream fills or extends the adapter,
 * the style stream updates the selection and the preview, and the result stream posts an event and
 * closes the page. pageIndex is shared state: loadData sets it to 1 on a reset, every list result
 * increments it, and onListChanged checks for 1 to choose between replacing and appending.
 */
package com.alneza.huitun.ui.live

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zt.commonlib.ext.None
import com.zt.commonlib.ext.Option
import com.zt.commonlib.ext.Some
import com.alneza.huitun.bean.DrawStyleBean
import com.alneza.huitun.bean.LiveResourceBean
import com.alneza.huitun.ui.live.viewmodel.DigitalLiveCreationViewModel
import com.alneza.huitun.widget.LoadMoreVerticalStyleView
import com.zt.commonlib.R
import com.zt.commonlib.base.BaseActivity
import creation.adapter.CreationDigitalAdapter
import dj.ActivityDigitalLiveCreationBinding
import event.EventMessage
import app.decoration.SpacingBuilder as SpacingItemDecoration
import image.loadImage
import org.greenrobot.eventbus.EventBus

/**
 * 数字人生成页
 */
class DigitalLiveCreationActivity : BaseActivity<DigitalLiveCreationViewModel, ActivityDigitalLiveCreationBinding>() {

    /**
     * Next page to request; onListChanged reads it before incrementing it to tell the first page
     * (1) from later pages.
     */
    private var pageIndex = 1

    /**
     * Built once on first use, with item-click and load-more listeners bound to this activity.
     */
    val adapter by lazy { createAdapter(this) }
    val pageTitle by lazy { readTitle(this) }

    override fun initListener(savedInstanceState: Bundle?) {
        // Style changes from clicks and from the first-page auto-selection all arrive through
        // drawStyleLiveData, so onDrawStyleChanged is the single place that updates selection and
        // preview.
        viewModel.listLiveData.observe(this) { onListChanged(this, it) }
        viewModel.resultLiveData.observe(this) { onResourceChosen(this, it) }
        viewModel.drawStyleLiveData.observe(this) { onDrawStyleChanged(this, it) }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(pageTitle)

        mBinding.rvDrawStyle.apply {
            context.let { ctx ->
                layoutManager = LinearLayoutManager(ctx).apply {
                    orientation = RecyclerView.HORIZONTAL
                }
                adapter = this@DigitalLiveCreationActivity.adapter
                addItemDecoration(
                    SpacingItemDecoration.Builder(
                        layoutManager as LinearLayoutManager, ctx
                    ).setOrientation(RecyclerView.HORIZONTAL)
                        .setSpacing(resources.getDimensionPixelSize(R.dimen.dp_14))
                        .setEdgeSpacing(resources.getDimensionPixelSize(R.dimen.dp_20)).build()
                )
                // Item animations are turned off, so setSelectedId redraws items without the
                // default change animation.
                itemAnimator = null
            }
        }

        mBinding.btnCreate.setOnClickListener { onSubmitClick(this, it) }

    }

    override fun initData(savedInstanceState: Bundle?) {}

    override fun lazyLoadData() {
        super.lazyLoadData()
        // The first load always starts from page 1.
        loadData(true)
    }

    override fun layoutId(): Int = com.alneza.huitun.R.layout.activity_digital_live_creation

    private fun loadData(isReset: Boolean) {
        // The Option value is discarded and only the reset matters; without a reset, pageIndex
        // keeps the next page number left by the last onListChanged.
        if (isReset) Some(run { pageIndex = 1 })
        else None
        viewModel.loadPage(pageIndex)
    }

    companion object Starter {// 启动活动，传递标题参数
        fun start(
            context: Context,
            title: String
        ) = context.startActivity(
            Intent(
                context, DigitalLiveCreationActivity::class.java
            ).apply { putExtra("title", title) })

        private fun createAdapter(activity: DigitalLiveCreationActivity) =
            CreationDigitalAdapter().apply {
                setOnItemClickListener { _, view, position ->
                    handleItemClick(
                        this,
                        activity,
                        view,
                        position
                    )
                }
                loadMoreModule.loadMoreView = LoadMoreVerticalStyleView()
                // Loading more requests pageIndex as it stands, without resetting it.
                loadMoreModule.setOnLoadMoreListener { loadMore(activity) }
            }// 创建Adapter实例

        private fun handleItemClick(
            adapter: CreationDigitalAdapter,
            activity: DigitalLiveCreationActivity,
            view: View,
            position: Int
        ) {
            // 如果item的id不为0且与已选id不同，则更新选中数据并发射事件
            if (adapter.getItem(position).drawStyleId != 0L && adapter.selectedBean.drawStyleId != adapter.getItem(
                    position
                ).drawStyleId
            ) {
                // The value is posted rather than applied here, so onDrawStyleChanged sets the
                // adapter selection and loads the preview image.
                activity.viewModel.drawStyleLiveData.postValue(adapter.getItem(position))
            }
        }

        private fun loadMore(activity: DigitalLiveCreationActivity) = activity.loadData(false)

        private fun readTitle(activity: DigitalLiveCreationActivity): String? =
            activity.intent.getStringExtra("title")

        /**
         * Example: the first result arrives with pageIndex 1, replaces the list, auto-selects the
         * first item if the selected id is 0, and sets pageIndex to 2. A later result appends,
         * ends load-more if it is empty or else marks it complete, and bumps pageIndex again,
         * including after an empty page.
         */
        private fun onListChanged(activity: DigitalLiveCreationActivity, list: MutableList<DrawStyleBean>) {
            val option: Option<Unit> = if (activity.pageIndex == 1) {
                activity.adapter.setList(list)
                if (activity.adapter.selectedBean.drawStyleId == 0L) {
                    list.firstOrNull()
                        ?.let { first -> activity.viewModel.drawStyleLiveData.postValue(first) }
                }
                Some(Unit)
            } else {
                None
            }

            // The first-page branch has already done its work, so Some needs nothing further.
            when (option) {
                is Some -> option.value
                None -> {
                    activity.adapter.addData(list)
                    if (list.isEmpty()) activity.adapter.loadMoreModule.loadMoreEnd()
                    else activity.adapter.loadMoreModule.loadMoreComplete()
                }
            }
            activity.pageIndex += 1
        }

        private fun onResourceChosen(activity: DigitalLiveCreationActivity, live: LiveResourceBean) {
            // Hands the chosen resource to EventBus subscribers under code 3058, then closes this
            // page.
            EventBus.getDefault().post(EventMessage(3058, live))
            activity.finish()
        }

        private fun onDrawStyleChanged(activity: DigitalLiveCreationActivity, live: DrawStyleBean) {
            activity.adapter.setSelectedId(live.drawStyleId)
            activity.mBinding.ivCreationDetail.loadImage(
                activity.mContext,
                live.styleImage
            )
        }

        /**
         * A missing title is sent as an empty string; the id is whatever the adapter holds as
         * selected, which onListChanged treats as unset when it is 0.
         */
        private fun onSubmitClick(activity: DigitalLiveCreationActivity, view: View) =
            activity.viewModel.submit(activity.pageTitle ?: "", activity.adapter.selectedBean.drawStyleId)
    }
}
