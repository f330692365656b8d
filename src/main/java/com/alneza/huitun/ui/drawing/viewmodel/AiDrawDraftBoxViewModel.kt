/*
 * Loads one page of the user's drafts into draftListLiveData, passing the page number and a fixed
 * second argument of 1, and raises finishRefreshEvent from launchRequest's third block.
 */
package com.alneza.huitun.ui.drawing.viewmodel

import androidx.lifecycle.MutableLiveData
import com.alneza.huitun.bean.ArtisticDetailBean
import com.alneza.huitun.network.api.UserApi
import com.zt.commonlib.base.BaseViewModel
import com.zt.commonlib.network.emptyOnNone

/**
 * 草稿箱列表
 */
class AiDrawDraftBoxViewModel : BaseViewModel() {
    val draftListLiveData = MutableLiveData<List<ArtisticDetailBean>>()

    fun requestDraftList(pageNo: Int) {
        launchRequest({
            draftListLiveData.value = emptyOnNone { UserApi.myDraftDrawWorkList(pageNo, 1) }
        }, {
            uiChange.toastEvent.value = it.errorMessage
        }, {
            uiChange.finishRefreshEvent.value = true
        })
    }
}
