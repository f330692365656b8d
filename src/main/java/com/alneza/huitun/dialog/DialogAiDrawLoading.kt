/*
 * Shows a loading popup and, through PollManager under a fixed tag, queries the work every 1000 ms
 * on the activity's lifecycleScope. The poll block returns true on a final state and false to keep
 * going. On a final state it dismisses the popup first and then calls onSuccess or onFail. Every
 * dismissal goes through onDismiss, which stops the poll by the same tag.
 */
package com.alneza.huitun.dialog

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.alneza.huitun.R
import com.alneza.huitun.bean.ArtisticDetailBean
import com.alneza.huitun.network.api.DrawStyleApi
import com.lxj.xpopup.core.CenterPopupView
import poll.PollManager

/**
 * 绘画中：每秒查询作品状态，完成(200/300)回调成功，失败(199)或请求出错回调失败
 */
class DialogAiDrawLoading(
    private val activity: FragmentActivity,
    private val drawWorkId: Long,
    private val onSuccess: (ArtisticDetailBean) -> Unit,
    private val onFail: (ArtisticDetailBean?) -> Unit
) : CenterPopupView(activity) {

    companion object {
        /**
         * The same tag is passed to start and to stop, so onDismiss can end the poll that onCreate
         * began.
         */
        const val POLL_TAG = "getCreateDrawWorkDetail_Home_Poll"
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_ai_draw_loading

    override fun onCreate() {
        super.onCreate()
        PollManager.start(POLL_TAG, activity.lifecycleScope, 1000L) {
            val bean = try {
                DrawStyleApi.getSingleDrawWork(drawWorkId)
            } catch (e: Exception) {
                // Cancellation is rethrown so that a cancelled scope is not treated as a failed
                // request and does not call onFail.
                if (e is kotlinx.coroutines.CancellationException) throw e
                // A failed request ends polling with onFail(null), since there is no bean to pass.
                dismiss()
                onFail(null)
                return@start true
            }
            when (bean.workResultStatus) {
                // dismiss runs before the callback, so the popup is gone when the caller reacts.
                // The dismissal also reaches onDismiss, which stops the poll.
                200, 300 -> { dismiss(); onSuccess(bean); true }
                199 -> { dismiss(); onFail(bean); true }
                else -> false
            }
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Stopping here covers every way the popup closes, not only the final states handled in
        // the poll block.
        PollManager.stop(POLL_TAG)
    }
}
