/*
 * Loads pages of selectable styles for a new live room into listLiveData, and submit creates the
 * room, publishing the created item on resultLiveData. Both requests report errors as a toast of
 * errMsg.
 */
package com.alneza.huitun.ui.live.viewmodel

import androidx.lifecycle.MutableLiveData
import com.alneza.huitun.bean.DrawStyleBean
import com.alneza.huitun.bean.LiveResourceBean
import com.alneza.huitun.network.api.DrawStyleApi
import com.zt.commonlib.base.BaseViewModel
import com.zt.commonlib.network.emptyOnNone

/** New live room: pages of digital-human styles, the chosen one, and the created room. */
class DigitalLiveCreationViewModel : BaseViewModel() {

    val listLiveData = MutableLiveData<MutableList<DrawStyleBean>>()
    val resultLiveData = MutableLiveData<LiveResourceBean>()
    val drawStyleLiveData = MutableLiveData<DrawStyleBean>()

    fun loadPage(pageNo: Int) {
        launchRequest({
            // The fetched list is copied with toMutableList, so observers receive a MutableList
            // they can edit in place.
            listLiveData.value = emptyOnNone { DrawStyleApi.getDrawStyleList(pageNo, null, 2011, 3996, null) }.toMutableList()
        }, { uiChange.toastEvent.value = it.errMsg })
    }

    fun submit(title: String, drawStyleId: Long) {
        launchRequest({
            resultLiveData.value = DrawStyleApi.createSoundLiveItem(null, 501, title, 1, null, drawStyleId)
        }, { uiChange.toastEvent.value = it.errMsg }, {}, true)
    }
}
