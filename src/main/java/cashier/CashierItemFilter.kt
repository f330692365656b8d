package cashier

import io.OverScrollBottomPaddingItemDecoration

/** Only wallet records count for the list's bottom padding. */
class CashierItemFilter : OverScrollBottomPaddingItemDecoration.ItemFilter {
    override fun accept(item: Any?): Boolean = item is CashierItem
}
