package app.userconfig

import com.maning.mndialoglibrary.MProgressDialog
import com.zt.commonlib.network.ApiResponse
import com.zt.commonlib.network.OnError

internal object ErrorReporter : OnError {
    /**
     * Every error calls MProgressDialog.dismissProgress before the server error is shown.
     */
    override fun onError(error: ApiResponse) {
        MProgressDialog.dismissProgress()
        error.showError()
    }
}
