/*
 * Loads one category's templates page by page into drawStyleList, keyed by CARD_TEMPLATE with the
 * category id as parentId. It also fetches a single template's detail and hands it straight to a
 * callback instead of to LiveData.
 */
package com.alneza.huitun.ui.priterix.viewmodel

import androidx.lifecycle.MutableLiveData
import com.alneza.huitun.bean.DrawStyleBean
import com.alneza.huitun.network.api.DrawStyleApi
import com.zt.commonlib.base.BaseViewModel
import com.zt.commonlib.network.emptyOnNone

/** The business-card templates of one category, and one template's detail. */
class PriteRixListViewModel : BaseViewModel() {

    private val drawStyleList = MutableLiveData<List<DrawStyleBean>>()

    fun getDrawStyleListData() = drawStyleList

    fun loadDrawStyleList(pageNo: Int, parentId: Long) {
        // The last lambda sets the dismissDialog event to an empty string.
        launchRequest({ drawStyleList.value = emptyOnNone { DrawStyleApi.getDrawStyleList(pageNo, artAppKey = CARD_TEMPLATE, parentId = parentId) } },
            { uiChange.toastEvent.value = it.errMsg },
            { uiChange.dismissDialog.value = "" })
    }

    fun getDrawStyleDetail(drawStyleId: Long, callback: (DrawStyleBean) -> Unit) {
        // The callback receives the detail only when the call succeeds; on failure only the toast
        // is sent.
        launchRequest({ callback(DrawStyleApi.singleDrawStyle(drawStyleId, CARD_TEMPLATE)) },
            { uiChange.toastEvent.value = it.errMsg }, {}, true)
    }

    companion object {
        /**
         * CARD_CATEGORY is used to list categories, and CARD_TEMPLATE to list the templates inside
         * one and to fetch a detail.
         */
        const val CARD_CATEGORY = 2050
        const val CARD_TEMPLATE = 2051
    }
}
