/*
 * Loads the invite screen's data through the network API objects inside the base class's launch
 * and posts each result to an observable that the activity watches. postValue lets results be
 * delivered from whatever thread the block runs on. Failures show their message to the user,
 * except in the reward-list load, which hides code -1.
 */
package com.alneza.huitun.ui.invite.viewmodel

import androidx.lifecycle.MutableLiveData
import com.alneza.huitun.bean.InviteConfigBean
import com.alneza.huitun.bean.InviteRewardBean
import com.alneza.huitun.bean.ReferralInfo
import com.alneza.huitun.network.api.CommonApi
import com.alneza.huitun.network.api.UserApi
import com.zt.commonlib.base.BaseViewModel
import event.LiveEvent
import toast.showMessage

class InviteRewardsViewModel : BaseViewModel() {

    val commissionRewardList = MutableLiveData<List<InviteRewardBean>>()
    val referralInfo = LiveEvent<List<ReferralInfo>>()
    val inviteConfig = MutableLiveData<InviteConfigBean>()
    fun loadExtConfigList() {
        launch(
            block = {
                var list = CommonApi.extConfigList()
                if (list.isNotEmpty()) {
                    // Only the first config entry is kept; an empty list posts nothing, so any
                    // earlier value stays.
                    inviteConfig.postValue(list[0])
                }
            }, error = { errInfo ->
                errInfo.errMsg.showMessage()
            }, complete = {}, onlyCare = true
        )
    }

    fun loadMyCommissionRewardList() {
        launch(
            block = {
                var list = CommonApi.myCommissionRewardList()
                commissionRewardList.postValue(list)
            }, error = { errInfo ->
                if (errInfo.code != -1) {
                    errInfo.errMsg.showMessage()
                }
            }, complete = {}, onlyCare = false
        )
    }

    fun loadMyReferralInfo() {
        launch(
            block = {
                var list = UserApi.myReferralInfo()
                referralInfo.postValue(list)
            }, error = { errInfo ->
                errInfo.errMsg.showMessage()
            }, complete = {}, onlyCare = true
        )
    }
}
