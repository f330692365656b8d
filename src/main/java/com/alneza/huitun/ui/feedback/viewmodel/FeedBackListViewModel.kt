/*
 * Runs the feedback list and submit requests through launchRequest and hands results to observers
 * via LiveData. A fetched page, or an empty list for error code -1, is posted to feedBackList. Any
 * other error is shown as a toast, and completion posts dismissDialog.
 */
package com.alneza.huitun.ui.feedback.viewmodel

import androidx.lifecycle.MutableLiveData

import com.alneza.huitun.bean.FeedBackBean
import com.alneza.huitun.network.api.CommonApi
import com.zt.commonlib.base.BaseViewModel

import event.LiveEvent

class FeedBackListViewModel:BaseViewModel() {
    val feedBackList = MutableLiveData<MutableList<FeedBackBean>?>()
    val submitResult by lazy { LiveEvent<String>() }

    fun getSelfFeedBack(pageNumber:Int){
        launchRequest({
            val result = CommonApi.getSelfFeedBack(pageNumber)
            feedBackList.postValue(result)
        }, {
            // Posting an empty list still triggers the list observer, so a refresh clears the list
            // and a later page ends load-more.
            if (it.code == -1) {
                feedBackList.postValue(arrayListOf())
            } else {
                defUI.toastEvent.postValue(it.errMsg)
            }
        }, {
            defUI.dismissDialog.postValue("")
        },false)
    }

    fun addFeedBack(title:String,content:String,images:String){
        launchRequest({
            CommonApi.addFeedBack(title, content, images)
            submitResult.postValue("")
        }, {
            defUI.toastEvent.postValue(it.errMsg)
        }, {
        },true)
    }
}
