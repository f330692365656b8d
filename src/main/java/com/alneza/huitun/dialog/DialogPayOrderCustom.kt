/*
 * A bottom sheet with an order's amount and two pay choices. Each choice closes the sheet, then
 * calls onPay with its type constant and the order.
 */
package com.alneza.huitun.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.alneza.huitun.R
import com.alneza.huitun.bean.OrderCreateInfo
import com.lxj.xpopup.core.BottomPopupView

/** Pays an order: Alipay or direct (balance); the choice goes to [onPay] with the order. */
class DialogPayOrderCustom(
    context: Context,
    private val orderCreateInfo: OrderCreateInfo?,
    private val onPay: (Int, OrderCreateInfo) -> Unit
) : BottomPopupView(context) {

    companion object {
        /**
         * Type codes passed as onPay's first argument.
         */
        const val aliPayType = 1
        const val directPayType = 2
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_pay_order_custom

    override fun onCreate() {
        super.onCreate()
        // A null order becomes a default OrderCreateInfo, so onPay never receives null.
        val order = orderCreateInfo ?: OrderCreateInfo()
        // orderAmount is appended to the ¥ sign unformatted.
        findViewById<TextView>(R.id.tv_pay_amount).text = "¥" + order.orderAmount
        findViewById<View>(R.id.tv_pay_ali).setOnClickListener { dismiss(); onPay(aliPayType, order) }
        findViewById<View>(R.id.tv_pay_direct).setOnClickListener { dismiss(); onPay(directPayType, order) }
    }
}
