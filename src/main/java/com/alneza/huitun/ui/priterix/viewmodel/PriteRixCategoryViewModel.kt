package com.alneza.huitun.ui.priterix.viewmodel

import androidx.lifecycle.MutableLiveData
import com.alneza.huitun.bean.DrawStyleBean
import com.alneza.huitun.network.api.DrawStyleApi
import com.zt.commonlib.base.BaseViewModel

/** The categories of business-card templates. */
class PriteRixCategoryViewModel : BaseViewModel() {

    private val categories = MutableLiveData<List<DrawStyleBean>>()

    fun categoryListData() = categories

    fun loadCategoryList() {
        launchRequest({ categories.value = DrawStyleApi.getDrawStyleList(1, null, PriteRixListViewModel.CARD_CATEGORY, 3996, null) },
            { uiChange.toastEvent.value = it.errMsg })
    }
}
