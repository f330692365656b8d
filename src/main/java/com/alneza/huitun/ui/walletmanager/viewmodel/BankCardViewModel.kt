/*
 * Checks both fields on the device, then posts WalletApi.addBankCard's result to added, while a
 * failed request's errMsg goes to toastEvent instead.
 */
package com.alneza.huitun.ui.walletmanager.viewmodel

import androidx.lifecycle.MutableLiveData
import com.alneza.huitun.R
import com.alneza.huitun.network.api.WalletApi
import com.zt.commonlib.base.BaseApplication
import com.zt.commonlib.base.BaseViewModel

/** Adds a deposit card (bankType 1) to the user's cards. */
class BankCardViewModel : BaseViewModel() {
    val added = MutableLiveData<String>()

    fun addBankCard(bankName: String, accountNo: String) {
        // Empty input never reaches the server; because the screen trims the name and strips
        // spaces first, fields holding only spaces end up here too.
        if (bankName.isEmpty() || accountNo.isEmpty()) {
            uiChange.toastEvent.postValue(BaseApplication.instance().getString(R.string.text_bank_please_fill))
            return
        }
        // The third argument 1 is the bankType that the class doc names for a deposit card.
        launchRequest({ added.postValue(WalletApi.addBankCard(bankName, accountNo, 1)) },
            { uiChange.toastEvent.postValue(it.errMsg) }, showDialog = true)
    }
}
