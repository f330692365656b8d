package cashier

/** One wallet record (GET /api/Tran_myTranList): what it was, the amount (+ in, - out) and when. */
class CashierItem {
    var tranId: Long = 0
    var title: String? = null
    var amount: Double = 0.0
    var createTime: String? = null
}
