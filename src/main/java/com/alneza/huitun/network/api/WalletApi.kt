package com.alneza.huitun.network.api

import cashier.CashierItem
import com.alneza.huitun.bean.BankInfo
import com.alneza.huitun.bean.OrderCreateInfo
import com.alneza.huitun.bean.PayAliBean
import io.reactivex.rxjava3.core.Observable
import rxhttp.toAwaitResponse
import rxhttp.toObservableResponse
import rxhttp.wrapper.param.RxHttp

/** Requests of the wallet: bank cards, orders and payment. */
object WalletApi {

    /** 我的银行卡; code -1 means none. */
    fun myBankCardsOb(): Observable<MutableList<BankInfo>> =
        RxHttp.get("/api/BankCard_myBankCards").toObservableResponse<MutableList<BankInfo>>()

    /** Creates the order that pays for a work. */
    suspend fun createOrder(drawWorkId: Long): OrderCreateInfo =
        RxHttp.postForm("/api/Order_createOrder")
            .add("drawWorkId", drawWorkId)
            .toAwaitResponse<OrderCreateInfo>()
            .await()

    /** Creates the order of a VIP level. */
    suspend fun createVipOrder(memberLevel: Int): OrderCreateInfo =
        RxHttp.postForm("/api/Order_createVipOrder")
            .add("memberLevel", memberLevel)
            .toAwaitResponse<OrderCreateInfo>()
            .await()

    /** The Alipay order string of an order. */
    suspend fun aliPay(orderNo: String): PayAliBean =
        RxHttp.postForm("/api/Order_aliPay")
            .add("orderNo", orderNo)
            .toAwaitResponse<PayAliBean>()
            .await()

    /** Pays an order directly (from the balance). */
    suspend fun directPay(orderNo: String): String =
        RxHttp.postForm("/api/Order_directPay")
            .add("orderNo", orderNo)
            .toAwaitResponse<String>()
            .await()

    /** 钱包记录: tranType 1 income, 2 withdrawals; code -1 means none. */
    suspend fun myTranList(pageNo: Int, tranType: Int): List<CashierItem> =
        RxHttp.get("/api/Tran_myTranList")
            .add("pageNo", pageNo)
            .add("tranType", tranType)
            .toAwaitResponse<List<CashierItem>>()
            .await()

    /** 添加银行卡 */
    suspend fun addBankCard(bankName: String, accountNo: String, bankType: Int): String =
        RxHttp.postForm("/api/BankCard_addBankCard")
            .add("bankName", bankName)
            .add("accountNo", accountNo)
            .add("bankType", bankType)
            .toAwaitResponse<String>()
            .await()
}
