/*
 * Backs a paged list of my avatar clones, plus delete, order and pay actions that each publish to
 * their own LiveData. Page 1 always begins with a blank bean, even when loading fails. Ordering
 * attaches the created order to the bean itself, and both pay calls take that OrderCreateInfo.
 * Direct pay publishes the same info it was given, not the server's reply.
 */
package com.alneza.huitun.ui.digital.viewmodel

import androidx.lifecycle.MutableLiveData
import com.alneza.huitun.bean.ArtisticDetailBean
import com.alneza.huitun.bean.OrderCreateInfo
import com.alneza.huitun.bean.PayAliBean
import com.alneza.huitun.network.api.DrawStyleApi
import com.alneza.huitun.network.api.UserApi
import com.alneza.huitun.network.api.WalletApi
import com.zt.commonlib.base.BaseViewModel
import com.zt.commonlib.network.emptyOnNone

/** My digital humans: pages of clones (an empty upload cell first on page 1), delete, order and pay. */
class PelraLixListViewModel : BaseViewModel() {

    val pelraLixList = MutableLiveData<List<ArtisticDetailBean>>()
    val deleteResult = MutableLiveData<ArtisticDetailBean>()
    val orderCreateResult = MutableLiveData<ArtisticDetailBean?>()
    val aliPayResult = MutableLiveData<PayAliBean>()
    val directPayResult = MutableLiveData<OrderCreateInfo>()

    fun loadPelraLixList(pageNo: Int, type: Int) {
        launchPage(pageNo, {
            val list = emptyOnNone { UserApi.myAvatarVideoDrawWorkList(type, pageNo) }
            // For example, page 1 with 3 clones gives 4 items with the blank one first, while page
            // 2 with 3 clones gives exactly those 3.
            pelraLixList.value = if (pageNo == 1) listOf(ArtisticDetailBean()) + list else list
        }, {
            // When page 1 fails, it still shows the lone blank item. Failures on later pages leave
            // the list LiveData untouched.
            if (pageNo == 1) pelraLixList.value = listOf(ArtisticDetailBean())
            uiChange.toastEvent.value = it.errMsg
        }, { uiChange.finishRefreshEvent.value = true })
    }

    fun deletePelraLix(bean: ArtisticDetailBean) {
        launchRequest({
            DrawStyleApi.removeDrawWork(bean.drawWorkId)
            deleteResult.value = bean
        }, { uiChange.toastEvent.value = it.errMsg }, {}, true)
    }

    fun createOrder(bean: ArtisticDetailBean) {
        launchRequest({
            // The order is stored on the bean, so observers get the same bean with its order
            // attached.
            bean.orderCreateInfo = WalletApi.createOrder(bean.drawWorkId)
            orderCreateResult.value = bean
        }, { uiChange.toastEvent.value = it.errMsg }, {}, true)
    }

    fun payByAli(info: OrderCreateInfo) {
        launchRequest({
            // A null orderNo is sent as an empty string; payDirect does the same.
            aliPayResult.value = WalletApi.aliPay(info.orderNo ?: "")
        }, { uiChange.toastEvent.value = it.errMsg }, {}, true)
    }

    fun payDirect(info: OrderCreateInfo) {
        launchRequest({
            WalletApi.directPay(info.orderNo ?: "")
            directPayResult.value = info
        }, { uiChange.toastEvent.value = it.errMsg }, {}, true)
    }
}
