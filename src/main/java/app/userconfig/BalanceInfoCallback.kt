package app.userconfig

import com.maning.mndialoglibrary.b_2
import com.alneza.huitun.bean.BalanceInfo
import zp.g_2

internal class BalanceInfoCallback(
    private val showLoading: Boolean?,
    private val block: (BalanceInfo) -> Unit
) : g_2<BalanceInfo> {
    /**
     * Calls b_2.e only when showLoading is true, then passes the result to block.
     */
    override fun accept(detailsBean: BalanceInfo) {
        showLoading?.takeIf { enabled -> enabled }?.let { b_2.e() }
        block(detailsBean)
    }
}
