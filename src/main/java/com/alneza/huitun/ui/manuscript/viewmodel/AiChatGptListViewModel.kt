/*
 * Holds the AI chat role list. loadDrawStyles fetches page 1 of draw styles, with 3011 as the
 * third argument, into drawStyleList; it sends the error message to the toast event and finishes
 * the refresh through the last lambda. findLatestContent reads one local LitePal chat row for the
 * current user and one role, ordered by createTime and then id, both descending, so a tie on time
 * yields the higher id, and it returns null when there is no row.
 */
package com.alneza.huitun.ui.manuscript.viewmodel

import androidx.lifecycle.MutableLiveData
import com.alneza.huitun.bean.DrawStyleBean
import com.alneza.huitun.bean.lite.ChatAiContentBean
import com.alneza.huitun.network.api.DrawStyleApi
import com.zt.commonlib.base.BaseViewModel
import com.zt.commonlib.ext.KvStore
import org.litepal.LitePal

/**
 * AI对话角色列表
 */
class AiChatGptListViewModel : BaseViewModel() {
    val drawStyleList = MutableLiveData<List<DrawStyleBean>>()

    fun loadDrawStyles() {
        launchRequest({
            drawStyleList.value = DrawStyleApi.getDrawStyleList(1, null, 3011)
        }, {
            uiChange.toastEvent.value = it.errorMessage
        }, {
            uiChange.finishRefreshEvent.value = true
        })
    }

    /**
     * 该角色最近一条对话记录
     */
    fun findLatestContent(drawStyleId: Long): ChatAiContentBean? =
        LitePal.where("userId = ? and chatDrawStyleId = ?", KvStore.mmkv().decodeLong("userId").toString(), drawStyleId.toString())
            .order("createTime desc, id desc").findFirst(ChatAiContentBean::class.java)
}
