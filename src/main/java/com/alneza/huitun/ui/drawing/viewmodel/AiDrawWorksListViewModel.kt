/*
 * Pages the user's works and puts a draft-box cell in front of page 1; loadDraftInfo fetches the
 * same cell on its own into draftInfo. Both build that cell with fetchDraftBean from the draft
 * count request.
 */
package com.alneza.huitun.ui.drawing.viewmodel

import androidx.lifecycle.MutableLiveData
import com.alneza.huitun.bean.ArtisticDetailBean
import com.alneza.huitun.network.api.UserApi
import com.zt.commonlib.base.BaseViewModel
import com.zt.commonlib.network.emptyOnNone

/**
 * 我的作品：第一格是草稿箱入口（草稿数量）
 */
class AiDrawWorksListViewModel : BaseViewModel() {
    val worksList = MutableLiveData<List<ArtisticDetailBean>>()
    val draftInfo = MutableLiveData<ArtisticDetailBean?>()

    /**
     * 第1页列表前面放草稿格，刷新列表时草稿格不会丢失
     */
    fun loadWorksList(pageNo: Int) {
        launchRequest({
            val list = emptyOnNone { UserApi.myDrawWorkList(pageNo, 1) }
            // Page 1 with 10 works gives 11 items, the draft cell at index 0; later pages are
            // delivered as fetched, without the cell.
            worksList.value = if (pageNo == 1) listOf(fetchDraftBean()) + list else list
        }, {
            uiChange.toastEvent.value = it.errorMessage
        }, {
            uiChange.finishRefreshEvent.value = true
        })
    }

    fun loadDraftInfo() {
        launchRequest({
            draftInfo.value = fetchDraftBean()
        }, {
            uiChange.toastEvent.value = it.errorMessage
        })
    }

    private suspend fun fetchDraftBean(): ArtisticDetailBean {
        val count = UserApi.myDraftDrawWorkCount(1)
        // The cell is an otherwise empty ArtisticDetailBean that carries only draftNumber.
        return ArtisticDetailBean().apply {
            draftNumber = count.draftNumber
        }
    }
}
