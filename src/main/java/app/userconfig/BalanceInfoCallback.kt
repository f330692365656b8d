package app.userconfig

import com.maning.mndialoglibrary.MProgressDialog
import com.alneza.huitun.bean.BalanceInfo
import io.reactivex.rxjava3.functions.Consumer

internal class BalanceInfoCallback(
    private val showLoading: Boolean?,
    private val block: (BalanceInfo) -> Unit
) : Consumer<BalanceInfo> {
    /**
     * Calls MProgressDialog.dismissProgress only when showLoading is true, then passes the result to block.
     */
    override fun accept(detailsBean: BalanceInfo) {
        showLoading?.takeIf { enabled -> enabled }?.let { MProgressDialog.dismissProgress() }
        block(detailsBean)
    }
}
