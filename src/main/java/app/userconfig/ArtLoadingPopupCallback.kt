/*
 * Popup callback: on dismiss it runs the default handling, then stops the poll registered under
 * DialogAiDrawLoading.POLL_TAG.
 */
package app.userconfig

import com.alneza.huitun.dialog.DialogAiDrawLoading
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import poll.PollManager

/**
 * 绘画加载弹窗关闭时停止轮询
 */
class ArtLoadingPopupCallback : SimpleCallback() {
    override fun onDismiss(popupView: BasePopupView?) {
        super.onDismiss(popupView)
        PollManager.stop(DialogAiDrawLoading.POLL_TAG)
    }
}
