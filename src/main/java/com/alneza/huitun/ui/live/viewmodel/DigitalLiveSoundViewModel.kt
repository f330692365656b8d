package com.alneza.huitun.ui.live.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.alneza.huitun.bean.LiveResourceBean
import com.alneza.huitun.network.api.DrawStyleApi
import com.zt.commonlib.base.BaseViewModel
import com.zt.commonlib.network.emptyOnNone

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
            while (true) {
                val list = emptyOnNone { DrawStyleApi.findSoundLiveItemList(page++, 501, parentId) }
                if (list.isEmpty()) break
                items.addAll(list)
            }
            callback(items)
        }, { uiChange.toastEvent.value = it.errMsg }, { uiChange.finishRefreshEvent.value = true })
    }

    fun deleteItem(bean: LiveResourceBean) {
        launchRequest({
            DrawStyleApi.removeSoundLiveItem(bean.soundLiveItemId ?: 0L)
            deleteResult.value = bean
        }, { uiChange.toastEvent.value = it.errMsg }, {}, true)
    }

    /** Moves [item] to [position] of the list (position 1 is the room's first item, after the add cell). */
    fun updateSort(room: LiveResourceBean, item: LiveResourceBean, position: Int) {
        launchRequest({
            DrawStyleApi.updateSoundLiveItemSort(item.soundLiveItemId ?: 0L, position - 1)
            sortResult.value = item.soundLiveItemId
        }, { uiChange.toastEvent.value = it.errMsg })
    }
}
