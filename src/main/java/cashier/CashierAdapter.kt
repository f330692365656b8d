/*
 * Binds wallet records to item_cashier rows in a paged list. Items that are not CashierItem are
 * left unbound.
 */
package cashier

import com.alneza.huitun.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** Wallet records of the selected tab, paged. */
class CashierAdapter : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.item_cashier), LoadMoreModule {
    /**
     * "%+.2f" always prints a sign and two decimals. For example, 5.0 becomes "+5.00" and -3.5
     * becomes "-3.50".
     */
    override fun convert(holder: BaseViewHolder, item: Any?) {
        if (item !is CashierItem) return
        holder.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_time, item.createTime)
            .setText(R.id.tv_amount, "%+.2f".format(item.amount))
    }
}
