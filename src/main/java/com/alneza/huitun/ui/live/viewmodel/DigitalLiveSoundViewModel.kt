package com.alneza.huitun.ui.live.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.alneza.huitun.bean.LiveResourceBean
import com.alneza.huitun.network.api.DrawStyleApi
import com.zt.commonlib.base.BaseViewModel

/** Sound items of one live room (all pages, after an empty "add" cell), delete, order, play mode. */
class DigitalLiveSoundViewModel : BaseViewModel() {

    val deleteResult = MutableLiveData<LiveResourceBean>()
    val sortResult = MutableLiveData<Long>()

    /** 0 in order, 1 random, 2 single. */
    val playMode = ObservableField(0)

    fun loadSoundList(isRefresh: Boolean, parentId: Long, callback: (List<LiveResourceBean>) -> Unit) {
        launchRequest({
            val items = arrayListOf(LiveResourceBean())
            var page = 1
            do {
                val list = DrawStyleApi.findSoundLiveItemList(page++, 501, parentId)
                items.addAll(list)
            } while (list.isNotEmpty())
            callback(items)
        }, { uiChange.toastEvent.value = it.errMsg }, { uiChange.finishRefreshEvent.value = true })
    }

    fun deleteItem(bean: LiveResourceBean) {
        launchRequest({
            DrawStyleApi.removeSoundLiveItem(bean.soundLiveItemId ?: 0L)
            deleteResult.value = bean
        }, { uiChange.toastEvent.value = it.errMsg }, {}, true)
    }

    /** Moves [item] to [position] among the room's items (position 1 is the first after the add cell). */
    fun updateSort(room: LiveResourceBean, item: LiveResourceBean, position: Int) {
        launchRequest({
            DrawStyleApi.updateSoundLiveItemSort(room.soundLiveItemId ?: 0L, item.soundLiveItemId ?: 0L, position)
            sortResult.value = item.soundLiveItemId
        }, { uiChange.toastEvent.value = it.errMsg })
    }
}
