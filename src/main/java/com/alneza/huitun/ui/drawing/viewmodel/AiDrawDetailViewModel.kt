/*
 * Loads, completes and lists AI drawing works, running each request through launchRequest and
 * publishing results to LiveData or the uiChange events. detailLiveData is state shared by both
 * detail loaders: getSingleDrawWork always overwrites it, while getSingleDrawWorkOrRefresh returns
 * it without a request once it holds a value. Request errors are mostly shown as toasts.
 */
package com.alneza.huitun.ui.drawing.viewmodel

import androidx.lifecycle.MutableLiveData
import com.alneza.huitun.bean.ArtisticDetailAdditionalBean
import com.alneza.huitun.bean.ArtisticDetailBean
import com.alneza.huitun.network.api.DrawStyleApi
import com.alneza.huitun.network.api.UserApi
import com.zt.commonlib.base.BaseViewModel
import event.LiveEvent

/**
 * AI绘画详情
 */
class AiDrawDetailViewModel : BaseViewModel() {
    /**
     * Once non-null, getSingleDrawWorkOrRefresh answers from this value and stops fetching, so a
     * later refresh must go through getSingleDrawWork.
     */
    val detailLiveData = MutableLiveData<ArtisticDetailBean>()

    val additionalLiveData = MutableLiveData<ArtisticDetailAdditionalBean>()

    val listLiveData = MutableLiveData<List<ArtisticDetailBean>>()

    /**
     * The event is built on the first getIdLiveData call, and that same instance is returned on
     * every later call.
     */
    private val idLazy = lazy { createIdLiveData() }

    /**
     * 补全完成的作品ID
     */
    fun getIdLiveData(): LiveEvent<Long?> = idLazy.value

    /**
     * 补全绘画作品
     */
    fun complementDrawWork(workId: Long) {
        // workId is published only after complementDrawWork returns without throwing, so observers
        // never see an id whose completion failed.
        launchRequest(block = {
            DrawStyleApi.complementDrawWork(workId)
            getIdLiveData().value = workId
        }, error = {
            uiChange.toastEvent.value = it.errorMessage
        }, complete = {
        }, showDialog = true)
    }

    /**
     * 我的作品列表
     */
    fun getMyDrawWorkList(pageNo: Int) {
        // Fetches page pageNo of the works; the screen appends it to the pager.
        launchRequest(block = {
            listLiveData.value = UserApi.myDrawWorkList(pageNo, 1)
        }, error = {
            if (it.errorCode == -1) {
                // Error code -1 yields an empty list instead of a toast; every other error toasts
                // and leaves the current list unchanged.
                listLiveData.value = arrayListOf()
            } else {
                uiChange.toastEvent.value = it.errorMessage
            }
        }, complete = {
            uiChange.finishRefreshEvent.value = true
        }, showDialog = false)
    }

    /**
     * 根据作品id获取详情
     * @param workId 作品id
     */
    fun getSingleDrawWork(
        workId: Long,
        showLoading: Boolean,
        callBack: ((ArtisticDetailBean, ArtisticDetailAdditionalBean) -> Unit)? = null
    ) {
        // The two requests run in sequence, so if the style info request fails, detailLiveData
        // already holds the new detail while the callback and loadSuccessEvent are skipped and
        // loadErrorEvent fires.
        launchRequest(block = {
            val detail = DrawStyleApi.getSingleDrawWork(workId)
            detailLiveData.value = detail

            val additionalBean = DrawStyleApi.getSingleDrawWorkStyleInfo(workId)
            additionalLiveData.value = additionalBean

            callBack?.invoke(detail, additionalBean)

            uiChange.loadSuccessEvent.value = true
        }, error = {
            uiChange.toastEvent.value = it.errorMessage
            uiChange.loadErrorEvent.value = ""
        }, complete = {
        }, showDialog = showLoading)
    }

    /**
     * 根据作品id获取详情
     * @param workId 作品id
     */
    fun getSingleDrawWorkOrRefresh(
        workId: Long,
        callBack: (ArtisticDetailBean) -> Unit
    ) {
        val detailBean = detailLiveData.value
        if (detailBean != null) {
            // A cached detail is passed back immediately, even if workId differs from the cached
            // work's id.
            callBack.invoke(detailBean)
        } else {
            launchRequest(block = {
                val detail = DrawStyleApi.getSingleDrawWork(workId)
                detailLiveData.value = detail
                callBack.invoke(detail)
            }, error = {
                uiChange.toastEvent.value = it.errorMessage
            }, complete = {
            }, showDialog = true)
        }
    }

    private fun createIdLiveData(): LiveEvent<Long?> {
        return LiveEvent()
    }
}
