package app.userconfig

import com.maning.mndialoglibrary.MProgressDialog
import com.zt.commonlib.network.ApiResponse
import com.zt.commonlib.network.OnError

internal object ErrorReporter : OnError {
    /**
     * Every error calls b_2.e before the server error is shown.
     */
    override fun onError(error: ApiResponse) {
        MProgressDialog.dismissProgress()
        error.showError()
    }
}
