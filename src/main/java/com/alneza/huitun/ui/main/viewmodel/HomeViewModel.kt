/*
 * Serves the home tab with three independent requests: banners, the category list, and one page of
 * styles for a category. Banner and category failures are toasted. Style-page failures go to
 * loadErrorEvent instead, and the third block raises loadFinishEvent.
 */
package com.alneza.huitun.ui.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alneza.huitun.bean.AdNoticeBean
import com.alneza.huitun.bean.DrawStyleBean
import com.alneza.huitun.network.api.CommonApi
import com.alneza.huitun.network.api.DrawStyleApi
import com.zt.commonlib.base.BaseViewModel
import com.zt.commonlib.network.emptyOnNone

/** Home tab: banners, the style categories (tabs) and each category's page of creation styles. */
class HomeViewModel : BaseViewModel() {

    val bannerLiveData = MutableLiveData<List<AdNoticeBean>>()
    val drawStyleListLiveData = MutableLiveData<List<DrawStyleBean>>()
    val chatPageLiveData = MutableLiveData<DrawStyleBean>()
    /**
     * This stays private and is exposed read-only through getStyleList.
     */
    private val styleList = MutableLiveData<MutableList<DrawStyleBean>>()

    fun getStyleList(): LiveData<MutableList<DrawStyleBean>> = styleList

    fun loadData() {
        launchRequest({ bannerLiveData.value = emptyOnNone { CommonApi.getAdNoticeList() } }, { uiChange.toastEvent.value = it.errMsg })
    }

    fun refreshData() {
        launchRequest({
            // This always loads page 1 of the STYLE_CATEGORY catalog.
            drawStyleListLiveData.value = emptyOnNone { DrawStyleApi.getDrawStyleList(1, null, STYLE_CATEGORY) }
        }, { uiChange.toastEvent.value = it.errMsg })
    }

    /** A style id of 0 (the hot page) asks for every category. */
    fun loadStyleList(page: Int, sizeStyleId: Long, drawStyleId: Long) {
        launchRequest({
            // takeIf turns a zero size id as well as a zero style id into null, so
            // loadStyleList(2, 0, 0) requests page 2 of STYLE_ITEM with no filters.
            styleList.value = emptyOnNone { DrawStyleApi.getDrawStyleList(page, sizeStyleId.takeIf { it != 0L }, STYLE_ITEM, drawStyleId.takeIf { it != 0L }) }.toMutableList()
        }, {
            uiChange.loadErrorEvent.value = it.errMsg
        }, { uiChange.loadFinishEvent.value = "" })
    }

    companion object {
        const val STYLE_CATEGORY = 2040
        const val STYLE_ITEM = 2041
    }
}
