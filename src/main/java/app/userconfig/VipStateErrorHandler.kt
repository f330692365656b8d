package app.userconfig

import com.maning.mndialoglibrary.MProgressDialog
import com.zt.commonlib.network.ApiResponse
import com.zt.commonlib.network.OnError

internal class VipStateErrorHandler(
    private val showLoading: Boolean?
) : OnError {
    /**
     * MProgressDialog.dismissProgress depends on showLoading, but the error is shown whether or not showLoading is set.
     */
    override fun onError(error: ApiResponse) {
        showLoading?.takeIf { enabled -> enabled }?.let {
            MProgressDialog.dismissProgress()
        }
        error.showError()
    }
}
