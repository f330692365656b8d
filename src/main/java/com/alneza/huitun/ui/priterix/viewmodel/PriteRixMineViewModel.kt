/*
 * Pages the user's business cards into list and deletes one card, posting the removed bean on
 * deleted.
 */
package com.alneza.huitun.ui.priterix.viewmodel

import androidx.lifecycle.MutableLiveData
import com.alneza.huitun.bean.ArtisticDetailBean
import com.alneza.huitun.network.api.DrawStyleApi
import com.zt.commonlib.base.BaseViewModel
import com.zt.commonlib.network.emptyOnNone

/** My business cards: pages, and delete. */
class PriteRixMineViewModel : BaseViewModel() {

    private val list = MutableLiveData<List<ArtisticDetailBean>>()
    private val deleted = MutableLiveData<ArtisticDetailBean>()

    fun listData() = list
    fun deleteData() = deleted

    fun loadList(pageNo: Int) {
        // Each load ends by setting finishRefreshEvent through the last lambda.
        launchRequest({ list.value = emptyOnNone { DrawStyleApi.myDigitalCardDrawWorkList(pageNo) } },
            { uiChange.toastEvent.value = it.errMsg }, { uiChange.finishRefreshEvent.value = true })
    }

    fun deleteCard(bean: ArtisticDetailBean) {
        launchRequest({
            // deleted is set only after removeDrawWork returns, so a failed removal posts nothing
            // and only toasts.
            DrawStyleApi.removeDrawWork(bean.drawWorkId)
            deleted.value = bean
        }, { uiChange.toastEvent.value = it.errMsg }, {}, true)
    }
}
