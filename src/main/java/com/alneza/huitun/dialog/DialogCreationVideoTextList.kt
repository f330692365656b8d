/*
 * Shows a bottom popup that lists text entries fetched page by page from DrawStyleApi and passes
 * the chosen entry's workText to complateCall. Attaching to the window starts autoRefresh, which
 * fires the refresh listener and so calls loadTextList(true). Scrolling to the end fires
 * load-more, which calls loadTextList(false). Both paths share the page counter, and each applied
 * result moves it forward.
 */
package com.alneza.huitun.dialog

import android.content.Context
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.VideoTextInfoAdapter
import app.decoration.SpacingBuilder
import toast.ToastUtil as Toasts
import app.network.ResultException
import com.lxj.xpopup.core.BottomPopupView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.alneza.huitun.R
import com.alneza.huitun.network.api.DrawStyleApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * complateCall may be null; the quote button then does nothing beyond calling dismiss().
 */
class DialogCreationVideoTextList(
    context: Context,
    val complateCall: ((content: String) -> Unit)? = null,
) : BottomPopupView(context) {
    private val ivClose by lazy { findViewById<ImageView>(R.id.iv_close) }

    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val refreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.refreshLayout) }

    /**
     * Next page to request: a refresh resets it to 1 and each applied result adds one. For
     * example, after a refresh loads page 1 it becomes 2, so the next load-more asks for page 2.
     */
    private var page: Int = 1

    /**
     * Built on first access in onCreate, so the quote-button click and the load-more listener are
     * each registered once.
     */
    private val adapter: VideoTextInfoAdapter by lazy {
        VideoTextInfoAdapter().apply {
            addChildClickViewIds(R.id.btn_quote)
            setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    R.id.btn_quote -> {
                        // A null or empty workText only shows a toast and leaves the popup open.
                        if (getItem(position).workText.isNullOrEmpty()) {
                            Toasts.show(context.getString(R.string.text_toast_no_text_content))
                        } else {
                            complateCall?.invoke(getItem(position).workText)
                            dismiss()
                        }
                    }
                }
            }
            // Load-more keeps the current page value rather than resetting it, so results are
            // appended.
            loadMoreModule.setOnLoadMoreListener { loadTextList(false) }
        }
    }

    override fun onCreate() {
        super.onCreate()
        ivClose.setOnClickListener { dismiss() }

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
        // Items get no divider colour, the dp_20 spacing before the first and after the last item,
        // and the dp_10 gap between items.
        recyclerView.addItemDecoration(
            SpacingBuilder.Builder(recyclerView.layoutManager as LinearLayoutManager, recyclerView.context)
                .dividerColor(0)
                .lineStartSpacing(recyclerView.resources.getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_20))
                .lineGapSpacing(recyclerView.resources.getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_10))
                .lineEndSpacing(recyclerView.resources.getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_20))
                .build()
        )
        refreshLayout.setOnRefreshListener { loadTextList(true) }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_creation_video_text_list
    }

    fun loadTextList(refresh: Boolean) {
        if (refresh) {
            page = 1
        }
        // The coroutine runs in the popup's lifecycleScope, so it stops with the popup's
        // lifecycle.
        lifecycleScope.launch {
            coroutineScope {
                try {
                    withContext(Dispatchers.IO) {
                        // The request runs on the IO dispatcher, and page is read at this point.
                        val result = DrawStyleApi.myVideoToTextDrawWorkList(
                            3010,
                            1,
                            page
                        )
                        // Adapter and load-more state are changed only on the main thread.
                        withContext(Dispatchers.Main) {
                            // When isShow() is false or isDismiss() is true, the result is dropped: the adapter
                            // is untouched and the page number does not advance.
                            if (!isShow()) {
                                return@withContext
                            }
                            if (isDismiss()) {
                                return@withContext
                            }
                            // The first page goes through setList, later pages through addData.
                            if (page == 1) {
                                adapter.setList(result)
                            } else {
                                adapter.addData(result)
                            }
                            // Page advances only after a result has been applied, so a dropped
                            // result leaves the next request on the same page.
                            page++
                            adapter.loadMoreModule.loadMoreComplete()
                        }
                    }
                } catch (e: Throwable) {
                    // The catch block runs outside the IO context, and it applies the same
                    // visibility checks as the success path before touching the adapter.
                    if (!isShow()) {
                        return@coroutineScope
                    }
                    if (isDismiss()) {
                        return@coroutineScope
                    }
                    // ResultException wraps the caught throwable, and its code decides which
                    // branch runs.
                    val exception = ResultException(e)
                    // Code -1: no more items, so close the current page empty and end load-more
                    if (exception.code == -1) {
                        if (page == 1) {
                            adapter.setList(arrayListOf())
                        } else {
                            adapter.addData(arrayListOf())
                        }
                        adapter.loadMoreModule.loadMoreEnd()
                    } else {
                        // Other codes go to handleError, and page is not advanced, so the next
                        // load asks for the same page again.
                        exception.handleError()
                    }
                } finally {
                    // This runs after success, failure and the early returns alike, so
                    // refreshLayout.finishRefresh() is called once per request.
                    refreshLayout.finishRefresh()
                }
            }
        }
    }

    /**
     * Every attach starts a new refresh, so reopening the popup reloads the list from page 1.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        refreshLayout.autoRefresh()
    }
}
