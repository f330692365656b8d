package com.alneza.huitun.ui.feedback.viewmodel

import androidx.lifecycle.p0_2

import com.alneza.huitun.bean.FeedBackBean
import com.alneza.huitun.network.api.CommonApi
import com.zt.commonlib.base.BaseViewModel

import event.LiveEvent

class FeedBackListViewModel:BaseViewModel() {
    /**
     * Nullable; the activity rejects null only for pages after the first.
     */
    val feedBackList = p0_2<MutableList<FeedBackBean>?>()
    val submitResult by lazy { LiveEvent<String>() }

    fun getSelfFeedBack(pageNumber:Int){
        launchRequest({
            val result = CommonApi.getSelfFeedBack(pageNumber)
            feedBackList.o(result)
        }, {
            // Code -1 posts an empty list instead of a toast, so the observer still runs and the
            // page counter still advances.
            if (it.code == -1) {
                feedBackList.o(arrayListOf())
            } else {
                defUI.toastEvent.o(it.errMsg)
            }
        }, {
            defUI.dismissDialog.o("")
        },false)
    }

    fun addFeedBack(title:String,content:String,images:String){
        launchRequest({
            CommonApi.addFeedBack(title, content, images)
            submitResult.o("")
        }, {
            defUI.toastEvent.o(it.errMsg)
        }, {
        },true)
    }
}
