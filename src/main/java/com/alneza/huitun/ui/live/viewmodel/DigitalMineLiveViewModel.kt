/*
 * Loads live items one page at a time, attaching each item's draw style before it is published,
 * and removes single items. getMineLiveList fills liveList, and on page 1 the list starts with a
 * blank LiveResourceBean whether the load succeeds or fails. removeDrawWork reports the removed
 * item through removeEvents. Both go through the base request helper with success, error and
 * completion callbacks, and send failures to uiState.
 */
package com.alneza.huitun.ui.live.viewmodel

import event.LiveEvent as SingleLiveEvent
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.alneza.huitun.bean.DrawStyleBean
import com.alneza.huitun.bean.LiveResourceBean
import com.alneza.huitun.network.api.DrawStyleApi
import com.zt.commonlib.base.BaseViewModel

class DigitalMineLiveViewModel : BaseViewModel() {

    val liveList: MutableLiveData<List<LiveResourceBean>> = MutableLiveData()
    /**
     * Emits each item whose remove call returned without throwing.
     */
    val removeEvents: SingleLiveEvent<LiveResourceBean> by lazy { createRemoveEvents() }

    private fun createRemoveEvents(): SingleLiveEvent<LiveResourceBean> {
        return SingleLiveEvent()
    }


    fun getMineLiveList(pages: Int) {
        request({
            // After the page fetch, each item needs one more singleDrawStyle call, so a page of n
            // items makes n+1 calls in a row.
            val list: List<LiveResourceBean> = DrawStyleApi.findSoundLiveItemList(pages, 501, null)

            list.forEach {
                // If parsing or the style lookup throws, the loop stops and liveList is not set
                // for this page.
                val jo = JSON.parseObject(
                    it.avatarConfigData, AvatarStyleConfigType()
                )
                val avatarDrawStyleId = jo.avatarDrawStyleId
                val dbs: DrawStyleBean = DrawStyleApi.singleDrawStyle(avatarDrawStyleId, 2011)
                it.avatarDrawStyleBean = dbs
            }
            // The first page starts with an empty placeholder item
            val resultList: MutableList<LiveResourceBean> = arrayListOf()
            if (pages == 1) {
                resultList.add(LiveResourceBean())
            }

            resultList.addAll(list)
            liveList.value = resultList
        }, {
            // With code -1 no message is shown: page 1 publishes just the placeholder, and page 3
            // publishes an empty list.
            if (it.code == -1) {
                val tempList: ArrayList<LiveResourceBean> = arrayListOf()
                if (pages == 1) {
                    val addData = LiveResourceBean()
                    tempList.add(addData)
                }
                tempList.addAll(arrayListOf())
                liveList.value = tempList
            } else if (pages == 1) {
                val tempList: ArrayList<LiveResourceBean> = arrayListOf()
                val addData = LiveResourceBean()
                tempList.add(addData)
                tempList.addAll(arrayListOf())
                liveList.value = tempList
                uiState.errorMessage.value = it.message
            } else {
                uiState.errorMessage.value = it.message
            }

        }, {
            uiState.dismissDialog.value = ""
        }, false)
    }

    fun removeDrawWork(detailBean: LiveResourceBean) {
        request({
            // A null soundLiveItemId throws here, before the remove call.
            DrawStyleApi.removeSoundLiveItem(detailBean.soundLiveItemId!!.toLong())
            removeEvents.value = detailBean

        }, {
            uiState.removeDrawWorkError.value = it.message
        }, {}, true)
    }

}
