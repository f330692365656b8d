package app.userconfig

import com.maning.mndialoglibrary.MProgressDialog
import com.zt.commonlib.network.ApiResponse
import com.zt.commonlib.network.OnError

internal class BalanceErrorHandler(
    private val showLoading: Boolean?
) : OnError {
    /**
     * MProgressDialog.dismissProgress and showError both run only when showLoading is true. Code -1 is never shown.
     */
    override fun onError(error: ApiResponse) {
        showLoading?.takeIf { enabled -> enabled }?.let {
            MProgressDialog.dismissProgress()
            if (error.code() != -1) {
                error.showError()
            }
        }
    }
}
