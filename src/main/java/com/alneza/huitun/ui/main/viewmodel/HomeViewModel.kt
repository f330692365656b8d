package com.alneza.huitun.ui.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alneza.huitun.bean.AdNoticeBean
import com.alneza.huitun.bean.DrawStyleBean
import com.alneza.huitun.network.api.CommonApi
import com.alneza.huitun.network.api.DrawStyleApi
import com.zt.commonlib.base.BaseViewModel
import com.zt.commonlib.network.ApiResponse

/** Home tab: banners, the style categories (tabs) and each category's page of creation styles. */
class HomeViewModel : BaseViewModel() {

    val bannerLiveData = MutableLiveData<List<AdNoticeBean>>()
    val drawStyleListLiveData = MutableLiveData<List<DrawStyleBean>>()
    val chatPageLiveData = MutableLiveData<DrawStyleBean>()
    private val styleList = MutableLiveData<MutableList<DrawStyleBean>>()

    fun getStyleList(): LiveData<MutableList<DrawStyleBean>> = styleList

    fun loadData() {
        launchRequest({ bannerLiveData.value = CommonApi.getAdNoticeList() }, { onError(it, bannerLiveData) })
    }

    fun refreshData() {
        launchRequest({
            drawStyleListLiveData.value = DrawStyleApi.getDrawStyleList(1, null, STYLE_CATEGORY)
        }, { onError(it, drawStyleListLiveData) })
    }

    /** A style id of 0 (the hot page) asks for every category. */
    fun loadStyleList(page: Int, sizeStyleId: Long, drawStyleId: Long) {
        launchRequest({
            styleList.value = DrawStyleApi.getDrawStyleList(page, sizeStyleId.takeIf { it != 0L }, STYLE_ITEM, drawStyleId.takeIf { it != 0L }).toMutableList()
        }, {
            if (it.code == -1) styleList.value = mutableListOf() else uiChange.loadErrorEvent.value = it.errMsg
        }, { uiChange.loadFinishEvent.value = "" })
    }

    /** Code -1 (nothing there) is an empty list; other failures are shown. */
    private fun <T> onError(error: ApiResponse, liveData: MutableLiveData<List<T>>) {
        if (error.code == -1) liveData.value = emptyList() else uiChange.toastEvent.value = error.errMsg
    }

    companion object {
        const val STYLE_CATEGORY = 2040
        const val STYLE_ITEM = 2041
    }
}
