package com.alneza.huitun.ui.vip.viewmodel

import androidx.lifecycle.MutableLiveData
import com.alneza.huitun.network.api.WalletApi
import com.zt.commonlib.base.BaseViewModel

/** Buys a VIP level: creates its order and pays it from the balance; the server says whether it was paid. */
class VipDetailViewModel : BaseViewModel() {
    val paid = MutableLiveData<String>()

    fun payVip(memberLevel: Int) {
        launchRequest({
            val order = WalletApi.createVipOrder(memberLevel)
            paid.postValue(WalletApi.directPay(order.orderNo ?: ""))
        }, { uiChange.toastEvent.postValue(it.errMsg) }, showDialog = true)
    }
}
