package app.userconfig

import com.maning.mndialoglibrary.b_2
import com.alneza.huitun.bean.VipStateInfo
import zp.g_2

internal class VipStateCallback(
    private val showLoading: Boolean?,
    private val block: (VipStateInfo) -> Unit
) : g_2<VipStateInfo> {
    /**
     * Calls b_2.e only when showLoading is true, then passes the result to block.
     */
    override fun accept(info: VipStateInfo) {
        showLoading?.takeIf { enabled -> enabled }?.let { b_2.e() }
        block(info)
    }
}
