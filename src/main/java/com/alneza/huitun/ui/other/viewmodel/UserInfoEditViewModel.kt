package com.alneza.huitun.ui.other.viewmodel

import android.text.TextUtils
import androidx.databinding.ObservableField
import event.LiveEvent as EventLiveData
import com.zt.commonlib.ext.KvStore
import com.alibaba.fastjson.JSON
import com.alneza.huitun.R
import com.alneza.huitun.bean.UserInfo
import com.alneza.huitun.network.api.UserApi
import com.zt.commonlib.base.BaseApplication
import com.zt.commonlib.base.BaseViewModel

class UserInfoEditViewModel : BaseViewModel() {
    val userInfo = ObservableField<UserInfo>().apply {
        set(UserInfo())
    }

    // 修改密码成功后的提示 Message posted after the password was changed
    val stringLiveData: EventLiveData<String> by lazy {
        EventLiveData<String>()
    }

    /**
     * 编辑用户信息 Edit User Profile
     */
    fun modifyMyInfo(){
        // The checks run in order and return early, so only the first missing field is reported
        // and no request is sent.
        if(TextUtils.isEmpty(userInfo.get()?.headLogo)){
            uiEvents().toastMessage().postValue(BaseApplication.instance().getString(R.string.text_user_edit_please_header))
            return
        }
        if(TextUtils.isEmpty(userInfo.get()?.nickName)){
            uiEvents().toastMessage().postValue(BaseApplication.instance().getString(R.string.text_user_edit_please_nickname))
            return
        }
        launchRequest({
            val nickName=userInfo.get()?.nickName
            val headLogo=userInfo.get()?.headLogo
            UserApi.modifyMyInfo(nickName!!,headLogo!!)
            // The profile is fetched again after the edit so the cached "user_info" JSON matches
            // the server. If either call throws, nothing is cached and no success message appears.
            val result=UserApi.userInfo()
            KvStore.mmkv().encode("user_info", JSON.toJSONString(result))
            uiEvents().successMessage().postValue(BaseApplication.instance().getString(R.string.text_toast_edit_success))
        },{

        },{

        },true)
    }

    /**
     * 修改密码 Change password
     */
    fun modifyResetPass(newPassword:String,againPassword:String){
        if(TextUtils.isEmpty(newPassword)){
            uiEvents().toastMessage().postValue(BaseApplication.instance().getString(R.string.text_new_password_hint))
            return
        }
        if(TextUtils.isEmpty(againPassword)){
            uiEvents().toastMessage().postValue(BaseApplication.instance().getString(R.string.text_new_password_again_hint))
            return
        }
        // The passwords are compared only after both are non-empty. Only newPassword is sent;
        // againPassword serves just this check.
        if(newPassword!=againPassword){
            uiEvents().toastMessage().postValue(BaseApplication.instance().getString(R.string.text_new_password_not_match))
            return
        }

        launchRequest({
          val s=  UserApi.modifyResetPass(newPassword)
            stringLiveData.postValue(BaseApplication.instance().getString(R.string.text_toast_edit_success))
        },{

        },{

        },true)
    }
}
