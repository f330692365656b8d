/*
 * Fetches upgrade info through CommonApi inside launchRequest and publishes it on the upgrade
 * LiveData. On failure, errorCode -1 becomes a localized no-update toast, while any other code
 * forwards its error message to the shared UI events.
 */
package com.alneza.huitun.ui.other.viewmodel

import androidx.lifecycle.MutableLiveData
import com.alneza.huitun.R
import com.alneza.huitun.bean.UpgradeBean
import com.alneza.huitun.network.api.CommonApi
import com.zt.commonlib.base.BaseApplication
import com.zt.commonlib.base.BaseViewModel

class AboutUsViewModel : BaseViewModel() {
    /**
     * Filled with postValue, which accepts values from any thread, so observers get each fetched
     * UpgradeBean.
     */
    val upgrade = MutableLiveData<UpgradeBean>()


    // 检查更新 Check for updates
    fun getAppUpgrade(){
        launchRequest({
            val upgradeBean= CommonApi.getAppUpgrade()
            upgrade.postValue(upgradeBean)
        },{
            if(it.errorCode==-1){
               // 没有更新内容 No update content
               uiEvents().toastMessage().postValue(BaseApplication.instance().getString(R.string.text_toast_no_update))
            }else{
               // 其他错误 Other error: show its message
               uiEvents().errorMessage().postValue(it.errorMessage)
            }
        },{
        },true)
    }
}
