package app.userconfig

import com.maning.mndialoglibrary.MProgressDialog
import com.alneza.huitun.bean.VipStateInfo
import io.reactivex.rxjava3.functions.Consumer

internal class VipStateCallback(
    private val showLoading: Boolean?,
    private val block: (VipStateInfo) -> Unit
) : Consumer<VipStateInfo> {
    /**
     * Calls MProgressDialog.dismissProgress only when showLoading is true, then passes the result to block.
     */
    override fun accept(info: VipStateInfo) {
        showLoading?.takeIf { enabled -> enabled }?.let { MProgressDialog.dismissProgress() }
        block(info)
    }
}
