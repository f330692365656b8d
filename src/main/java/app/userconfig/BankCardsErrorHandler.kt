package app.userconfig

import com.maning.mndialoglibrary.MProgressDialog
import com.alneza.huitun.R
import com.zt.commonlib.base.BaseApplication
import com.zt.commonlib.ext.Toaster
import com.zt.commonlib.network.ApiResponse
import com.zt.commonlib.network.OnError

internal object BankCardsErrorHandler : OnError {
    /**
     * Code -1 shows a no-bank-card toast instead of the server's error. Every error calls MProgressDialog.dismissProgress
     * first.
     */
    override fun onError(error: ApiResponse) {
        MProgressDialog.dismissProgress()
        if (error.code() == -1) {
            Toaster.show(BaseApplication.instance().getString(R.string.text_toast_no_bank_card))
        } else {
            error.showError()
        }
    }
}
