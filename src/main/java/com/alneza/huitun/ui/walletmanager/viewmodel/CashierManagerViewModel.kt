/*
 * Loads one page of wallet records for a tab and publishes it through listData, which callers get
 * as read-only LiveData; the third callback posts finishRefreshEvent, which the base page maps to
 * dismissRefreshLoading.
 */
package com.alneza.huitun.ui.walletmanager.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alneza.huitun.network.api.WalletApi
import com.zt.commonlib.base.BaseViewModel
import com.zt.commonlib.network.emptyOnNone

/** The wallet's records, a page at a time, for tab 0 (income) or 1 (withdrawals). */
class CashierManagerViewModel : BaseViewModel() {
    private val list = MutableLiveData<List<*>?>()

    fun listData(): LiveData<List<*>?> = list

    fun loadList(pageNo: Int, tab: Int) {
        launchRequest({
            // tab + 1 turns the zero-based tab into the API's type: tab 0 is sent as 1 and tab 1
            // as 2.
            list.postValue(emptyOnNone { WalletApi.myTranList(pageNo, tab + 1) })
        }, {
            uiChange.toastEvent.postValue(it.errMsg)
        }, {
            uiChange.finishRefreshEvent.postValue(true)
        })
    }
}
