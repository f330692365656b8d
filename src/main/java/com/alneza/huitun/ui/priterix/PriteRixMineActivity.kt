/*
 * Shows the user's digital cards as a paged, pull-to-refresh list and plays a card's video inline
 * by moving one shared VideoView into the tapped row's player container. Paging starts from the
 * refresh or load-more callbacks, goes through requestPage to the view model, and comes back
 * through the listData observer to handleListResult. pageIndex, playingPosition and
 * pendingPosition are shared state. playAt and stopVideo keep playingPosition current, the
 * player's idle callback records pendingPosition, onResume restarts that row, and a delete clears
 * it. initPlayer must run before any playAt, and initView makes sure it does.
 */
package com.alneza.huitun.ui.priterix

import adapters.DigitalCardAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alneza.huitun.R
import com.alneza.huitun.bean.ArtisticDetailBean
import com.alneza.huitun.ui.priterix.viewmodel.PriteRixMineViewModel
import com.zt.commonlib.base.BaseActivity
import dj.ActivityCustomListBinding
import app.decoration.SpacingBuilder as DividerDecoration
import download.VideoDownloader
import com.zt.commonlib.ext.ConfirmDialog
import com.blankj.utilcode.util.ThreadUtils
import toast.ToastUtil as ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.layout.api.RefreshLayout
import image.ImageLoader
import kotlinx.coroutines.launch
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videocontroller.component.CompleteView
import xyz.doikki.videocontroller.component.ErrorView
import xyz.doikki.videocontroller.component.GestureView
import xyz.doikki.videocontroller.component.PrepareView
import xyz.doikki.videocontroller.component.VodControlView
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView

class PriteRixMineActivity : BaseActivity<PriteRixMineViewModel, ActivityCustomListBinding>() {

    companion object {
        /**
         * Launches the screen with an explicit intent that carries no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, PriteRixMineActivity::class.java))
        }
    }

    /**
     * The one player that every row reuses: playAt moves it into a row and stopVideo releases it.
     */
    private var videoView: VideoView? = null
    private var controller: StandardVideoController? = null
    private var errorView: ErrorView? = null
    private var completeView: CompleteView? = null
    /**
     * Next page number to request. A refresh resets it to 1, and it goes up after each result
     * arrives.
     */
    private var pageIndex = 1
    val adapter by lazy { createAdapter() }
    /**
     * Adapter position whose container holds the player, or -1 when nothing is playing.
     */
    private var playingPosition = -1
    /**
     * Row to restart in onResume, or -1. It is set when the player goes idle and cleared after a
     * delete.
     */
    private var pendingPosition = -1

    override fun initData(bundle: Bundle?) {
    }

    override fun initListener(bundle: Bundle?) {
        // Every list result, first page or later, goes through handleListResult, which relies on
        // pageIndex still holding the page that was requested.
        viewModel.listData().observe(this) { result ->
            handleListResult(result)
        }

        viewModel.deleteData().observe(this) {
            onDeleteSuccess(it)
        }
    }

    override fun initView(bundle: Bundle?) {
        setTitle(getString(R.string.text_title_mine_digital_card))
        // The player and its controller are built before the list, so playAt never finds them
        // null.
        initPlayer()
        mBinding.recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            adapter = this@PriteRixMineActivity.adapter
            val lm = layoutManager as LinearLayoutManager
            addItemDecoration(
                DividerDecoration.Builder(lm, context)
                    .orientation(0)
                    .startMargin(resources.getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_20))
                    .endMargin(resources.getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_5))
                    .spacing(resources.getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_15))
                    .build()
            )

            // Inflated with attachToRoot false because the adapter, not the RecyclerView, places
            // the empty view.
            val emptyView = layoutInflater.inflate(R.layout.view_empty_data_img_wrap, this, false)
            this@PriteRixMineActivity.adapter.setEmptyView(emptyView)
            addOnChildAttachStateChangeListener(object :
                RecyclerView.OnChildAttachStateChangeListener{
                override fun onChildViewAttachedToWindow(view: View) {
                }

                // When a row scrolls off, the check is posted to the UI thread and stops playback
                // only if that row held the player.
                override fun onChildViewDetachedFromWindow(view: View) {
                    ThreadUtils.runOnUiThread {
                        stopIfDetached(view)
                    }
                }

            })
        }

        mBinding.refreshLayout.setOnRefreshListener {
            onRefresh(it)
        }
    }


    override fun layoutId(): Int {
        return R.layout.activity_custom_list
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        // Starting a refresh here fires the refresh listener, so the first page loads through the
        // same path as a pull-to-refresh.
        mBinding.refreshLayout.autoRefresh();
    }

    private fun requestPage(isFirstPage: Boolean) {
        // Load-more keeps the current pageIndex, which handleListResult has already moved past the
        // last page received.
        if (isFirstPage) pageIndex = 1
        viewModel.loadList(pageIndex)
    }

    /**
     * Page 1 replaces the list and later pages are appended. A null result on a later page throws at
     * the !! below.
     */
    private fun handleListResult(result: List<ArtisticDetailBean>?) {
        when {
            pageIndex == 1 -> adapter.setList(result)
            else -> adapter.addData(result!!).also {
                if (result.isEmpty()) adapter.loadMoreModule.loadMoreEnd()
                else adapter.loadMoreModule.loadMoreComplete()
            }
        }
        // Example: a refresh sets pageIndex to 1, the result replaces the list and pageIndex
        // becomes 2. The next load-more asks for page 2, appends it and leaves pageIndex at 3.
        pageIndex++
    }

    private fun onDeleteSuccess(card: ArtisticDetailBean) {
        showSuccessMsgDialog(getString(R.string.text_toast_delete_success))
        adapter.remove(card)
        // Rows have moved, so no row is resumed on return.
        pendingPosition = -1
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        requestPage(true)
    }

    private fun createAdapter(): DigitalCardAdapter {
        return DigitalCardAdapter().apply {
            // Only the more button and the player container produce child clicks. Taps elsewhere
            // in a row reach onItemClick, which does nothing.
            addChildClickViewIds(R.id.btn_more, R.id.player_container)
            setOnItemChildClickListener { adapter, view, position ->
                onItemChildClick(adapter, view, position)
            }

            setOnItemClickListener { adapter, view, position ->
                onItemClick(adapter, view, position)
            }

            loadMoreModule.setOnLoadMoreListener {
                onLoadMore()
            }
        }
    }


    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The bottom list shows save first and delete second, so the reported index maps to the 0
        // and 1 branches of onSaveOrDeleteChosen.
        if (view.id == R.id.btn_more) {
            XPopup.Builder(this.adapter.context)
                .asBottomList(
                    "",
                    arrayOf(getString(R.string.text_save_location), getString(R.string.text_btn_delete)),
                    null,
                    -1,
                    { which, _ -> onSaveOrDeleteChosen(which, position) },
                    R.layout.dialog_bottom_impl_list,
                    R.layout.item_dialog_adapter_text_match
                ).show()
        } else if (view.id == R.id.player_container) {
            playAt(position)
        }
    }

    private fun onSaveOrDeleteChosen(
        which: Int,
        position: Int
    ) {
        when (which) {
            0 -> {
                // Saving prefers the video, then the cover image, then the input image, taking the
                // first of the two checked URLs that is non-empty.
                if (!adapter.getItem(position).workVideoUrl.isNullOrEmpty()) {
                    viewModel.launchRequest({
                        // The item is looked up by position again when the request block runs.
                        val url = adapter.getItem(position).workVideoUrl
                        // The download finishes before saveToAlbum gets the local path. Any
                        // failure goes to the error block, which shows its message.
                        val savePath = VideoDownloader.download(url)
                        VideoDownloader.saveToAlbum(mContext, savePath)
                        ToastUtils.show(getString(R.string.text_toast_save_success))
                    }, {
                        ToastUtils.show(it.errorMessage())
                    }, {
                    }, true)
                } else if (!adapter.getItem(position).workCoverImage.isNullOrEmpty()) {
                    ImageLoader.saveImage(adapter.context, adapter.getItem(position).workCoverImage)
                    ToastUtils.show(getString(R.string.text_toast_save_success))
                } else {
                    ImageLoader.saveImage(adapter.context, adapter.getItem(position).workInputImage)
                    ToastUtils.show(getString(R.string.text_toast_save_success))
                }
            }
            1 -> {
                // Runs in lifecycleScope, so the suspended confirm dialog is tied to the
                // activity's lifecycle.
                lifecycleScope.launch {
                    val result =
                        ConfirmDialog.show(
                            mContext,
                            getString(R.string.text_toast_delete_sure),
                            getString(R.string.text_toast_delete_tip), resources.getString(R.string.text_btn_cancel),
                            resources.getString(R.string.text_btn_delete)
                        )
                    if (result) {
                        // The player is released first so it is not left inside a row that the
                        // delete will remove.
                        stopVideo()
                        viewModel.deleteCard(
                            adapter.getItem(position),
                        )
                    }
                }
            }
        }
    }

    private fun onLoadMore() {
        requestPage(false)
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    }

    override fun dismissRefreshLoading() {
        super.dismissRefreshLoading()
        mBinding.refreshLayout.finishRefresh()
    }

    fun initPlayer() {
        videoView = VideoView(mContext).also { player ->
            player.setOnStateChangeListener(object : BaseVideoView.SimpleOnStateChangeListener() {
                override fun onPlayStateChanged(playState: Int) {
                    // 0: the player is idle again
                    if (playState == BaseVideoView.STATE_IDLE) {
                        ThreadUtils.runOnUiThread {
                            detachFromParent(videoView!!)
                        }
                        // The row the player was in becomes the pending row, so resumePlayback can
                        // start it again after the screen returns.
                        pendingPosition = playingPosition
                        playingPosition = -1
                    }
                }
            })
        }
        controller = StandardVideoController(mContext).also { controller ->
            errorView = ErrorView(mContext).also { error ->
                controller.addControlComponent(error)
            }
            completeView = CompleteView(mContext).also { complete ->
                controller.addControlComponent(complete)
            }
            controller.addControlComponent(VodControlView(mContext))
            controller.addControlComponent(GestureView(mContext))
            // Lets the controller rotate the screen for fullscreen. stopVideo forces portrait
            // back.
            controller.setEnableOrientation(true)
        }
        // Attaching the controller here means every row shares the same control components, plus
        // the row's own PrepareView that playAt adds.
        videoView?.setVideoController(controller)
    }

    override fun onPause() {
        super.onPause()
        pausePlayback()
    }

    override fun onResume() {
        super.onResume()
        resumePlayback()
    }

    /**
     * Leaving the screen releases the player rather than just pausing it.
     */
    fun pausePlayback() {
        stopVideo()
    }

    fun resumePlayback() {
        if (pendingPosition == -1) {
            return
        }
        // Restarting goes through playAt, so the row must still have a bound view.
        playAt(pendingPosition)
    }

    fun playAt(position: Int) {
        // Tapping the row that is already playing does nothing.
        if (playingPosition == position) {
            return
        }
        if (playingPosition != -1) {
            stopVideo()
        }
        // The row must currently be laid out, because both getViewByPosition results are cast
        // without a null check.
        val video = adapter.data[position]
        videoView?.setUrl(video.workVideoUrl)
        controller?.addControlComponent(
            adapter.getViewByPosition(position, R.id.prepare_view) as PrepareView,
            true
        )
        // The player leaves its previous row before joining the new one, since a view can have
        // only one parent. Index 0 puts it behind the row's other children.
        detachFromParent(videoView)
        (adapter.getViewByPosition(position, R.id.player_container) as FrameLayout).addView(videoView, 0)
        videoView?.start()
        playingPosition = position
    }

    fun stopVideo() {
        videoView?.release()
        // Fullscreen is left after release so the activity's window returns to its normal layout.
        if (videoView?.isFullScreen == true) {
            videoView?.stopFullScreen()
        }
        // Reset only when needed, since setting requestedOrientation can trigger a configuration
        // change.
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        playingPosition = -1
    }

    private fun stopIfDetached(view: View) {
        val container: FrameLayout = view.findViewById(R.id.layout_image) ?: return // the empty view and the footer have none
        val childAt = container.getChildAt(0)
        // Stops only when the shared player is this row's first child and not in fullscreen, so
        // fullscreen playback survives its row scrolling off.
        if (childAt != null && childAt == videoView && !videoView!!.isFullScreen) {
            stopVideo()
        }
    }

    fun detachFromParent(v: View?) {
        if (v == null) return
        val parent = v.parent
        // A parent that is not a FrameLayout is left alone.
        if (parent is FrameLayout) parent.removeView(v)
    }

}
