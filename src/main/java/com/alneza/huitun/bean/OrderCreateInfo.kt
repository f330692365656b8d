package com.alneza.huitun.bean

/** An order created for a paid work. */
class OrderCreateInfo {
    var orderNo: String? = null
    var orderAmount: Double = 0.0
    var payStatus: Int = 0
}
