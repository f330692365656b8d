/*
 * Loads page 1 of draw styles under the CARD_CATEGORY key and exposes them through
 * categoryListData; errors go to the toast event.
 */
package com.alneza.huitun.ui.priterix.viewmodel

import androidx.lifecycle.MutableLiveData
import com.alneza.huitun.bean.DrawStyleBean
import com.alneza.huitun.network.api.DrawStyleApi
import com.zt.commonlib.base.BaseViewModel

/** The categories of business-card templates. */
class PriteRixCategoryViewModel : BaseViewModel() {

    private val categories = MutableLiveData<List<DrawStyleBean>>()

    /**
     * Returns the mutable holder itself, so callers can observe it and also set it.
     */
    fun categoryListData() = categories

    fun loadCategoryList() {
        launchRequest({ categories.value = DrawStyleApi.getDrawStyleList(1, artAppKey = PriteRixListViewModel.CARD_CATEGORY) },
            { uiChange.toastEvent.value = it.errMsg })
    }
}
