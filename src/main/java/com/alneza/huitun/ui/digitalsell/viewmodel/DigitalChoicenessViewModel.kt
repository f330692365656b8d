/*
 * Serves both the featured list and my sale list. Each load replaces its LiveData with one page,
 * so the screen decides whether to append. The two lists and the deletion result are private
 * mutable fields, exposed only through getter functions, while sellResult is public. Both list
 * loads pass finishRefreshEvent as launchRequest's third callback.
 */
package com.alneza.huitun.ui.digitalsell.viewmodel

import androidx.lifecycle.MutableLiveData
import com.alneza.huitun.bean.ArtisticDetailBean
import com.alneza.huitun.network.api.DrawStyleApi
import com.zt.commonlib.base.BaseViewModel
import com.zt.commonlib.network.emptyOnNone

/** Featured digital humans (by tab) and my shelf: list, pick one, put one on the shelf, take one off. */
class DigitalChoicenessViewModel : BaseViewModel() {

    private val list = MutableLiveData<List<ArtisticDetailBean>>()
    private val mineList = MutableLiveData<List<ArtisticDetailBean>>()
    private val deleted = MutableLiveData<ArtisticDetailBean>()
    val sellResult = MutableLiveData<ArtisticDetailBean>()

    fun listData() = list
    fun mineListData() = mineList
    fun deleteData() = deleted

    fun loadList(pageNo: Int, tab: Int) {
        launchRequest({ list.value = emptyOnNone { DrawStyleApi.sellDrawWorkList(pageNo, tab) } },
            { uiChange.toastEvent.value = it.errMsg }, { uiChange.finishRefreshEvent.value = true })
    }

    fun loadMineList(pageNo: Int) {
        launchRequest({ mineList.value = emptyOnNone { DrawStyleApi.mySellDrawWorkList(pageNo) } },
            { uiChange.toastEvent.value = it.errMsg }, { uiChange.finishRefreshEvent.value = true })
    }

    /**
     * Only the request is made. It has no result LiveData and no error handler, so its outcome is
     * not reported by this class.
     */
    fun selectWork(drawWorkId: Long) {
        launchRequest({ DrawStyleApi.selectSellDrawWork(drawWorkId) })
    }

    fun deleteItem(bean: ArtisticDetailBean) {
        launchRequest({
            DrawStyleApi.removeSellDrawWork(bean.drawWorkId)
            // The removed bean itself is published, so the screen can drop that exact item.
            deleted.value = bean
        }, { uiChange.toastEvent.value = it.errMsg }, {}, true)
    }

    fun sellWork(bean: ArtisticDetailBean, title: String, price: String) {
        launchRequest({
            // The price goes to the server as the raw string from the form.
            sellResult.value = DrawStyleApi.createSellDrawWork(bean.drawWorkId, title, price)
        }, { uiChange.toastEvent.value = it.errMsg }, {}, true)
    }
}
