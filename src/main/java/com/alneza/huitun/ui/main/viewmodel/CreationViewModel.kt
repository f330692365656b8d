/*
 * Pages the user's works of type WORK_TYPE through launchPage. It deletes a work through
 * DrawStyleApi.removeDrawWork and publishes the removed bean on deleteLiveData, so the list can
 * drop it. Errors are toasted from errMsg.
 */
package com.alneza.huitun.ui.main.viewmodel

import androidx.lifecycle.MutableLiveData
import com.alneza.huitun.bean.ArtisticDetailBean
import com.alneza.huitun.network.api.DrawStyleApi
import com.alneza.huitun.network.api.UserApi
import com.zt.commonlib.base.BaseViewModel
import com.zt.commonlib.network.emptyOnNone

/** My creations: the digital-human video works, paged; page 1 starts with the "new creation" tile. */
class CreationViewModel : BaseViewModel() {

    val listLiveData = MutableLiveData<List<ArtisticDetailBean>>()
    val deleteLiveData = MutableLiveData<ArtisticDetailBean>()

    fun loadPage(page: Int) {
        launchPage(page, {
            val list = emptyOnNone { UserApi.myAvatarVideoDrawWorkList(WORK_TYPE, page) }.toMutableList()
            // The tile is an empty ArtisticDetailBean at index 0, so page 1 holds one more item
            // than the server returned.
            if (page == 1) list.add(0, ArtisticDetailBean())
            listLiveData.value = list
        }, {
            uiChange.toastEvent.value = it.errMsg
        }, { uiChange.dismissDialog.value = "" })
    }

    fun deleteItem(bean: ArtisticDetailBean) {
        launchRequest({
            DrawStyleApi.removeDrawWork(bean.drawWorkId)
            // deleteLiveData is set only after removeDrawWork has returned.
            deleteLiveData.value = bean
        }, { uiChange.toastEvent.value = it.errMsg }, {}, true)
    }

    companion object {
        const val WORK_TYPE = 2010
    }
}
