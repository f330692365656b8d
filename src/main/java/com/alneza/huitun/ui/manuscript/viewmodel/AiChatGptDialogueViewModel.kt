/*
 * Keeps the chat history in LitePal and mirrors it to LiveData. sendMessage saves the user's
 * message row (chatType 100) before the request and, on success, a reply row (chatType 1) with the
 * same drawWorkId. refreshChat reloads the history and starts poll for each reply that is still
 * waiting or streaming. poll updates that row every second until it completes or fails. On a
 * reply, isTrainingSuccess is 0 with no text yet, 1 while text arrives, 2 when done and 3 when
 * failed.
 */
package com.alneza.huitun.ui.manuscript.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alneza.huitun.R
import com.alneza.huitun.bean.lite.ChatAiContentBean
import com.alneza.huitun.network.api.DrawStyleApi
import com.zt.commonlib.base.BaseApplication
import com.zt.commonlib.base.BaseViewModel
import com.zt.commonlib.ext.KvStore
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.litepal.LitePal
import time.TimeUtil

/**
 * AI对话：消息存本地(LitePal)，发送后轮询回复直到完成或失败
 */
class AiChatGptDialogueViewModel : BaseViewModel() {
    companion object {
        //今日次数已用完
        const val CODE_UNDERCOUNT = 1001
    }

    val messagesLiveData = MutableLiveData<List<ChatAiContentBean>>()
    val toastLiveData = MutableLiveData<String>()
    val inputClearedLiveData = MutableLiveData<Boolean>()
    val messageSentLiveData = MutableLiveData<ChatAiContentBean>()
    val pollSuccessLiveData = MutableLiveData<ChatAiContentBean>()
    val pollFinishedLiveData = MutableLiveData<ChatAiContentBean>()

    //未完成（等待或输出中）的回复
    val chatListLiveData = MutableLiveData<List<ChatAiContentBean>>()
    val responseLiveData = MutableLiveData<Pair<Long, String>>()
    /**
     * Holds the drawWorkIds that have a running poll loop, so repeated refreshChat calls cannot
     * start a second loop for the same reply.
     */
    private val polling = mutableSetOf<Long>()

    val userId: Long get() = KvStore.mmkv().decodeLong("userId")

    //本人全部对话，按时间先后
    private fun history(): List<ChatAiContentBean> =
        LitePal.where("userId = ?", userId.toString()).order("createTime asc, id asc").find(ChatAiContentBean::class.java)

    fun fetchChatList() {
        messagesLiveData.value = history()
    }

    fun refreshChat() {
        messagesLiveData.value = history()
        // The pending rows come from a second query, so poll changes its own copies, not the
        // objects inside messagesLiveData.
        val pending = history().filter { it.chatType == 1 && (it.isTrainingSuccess == 0 || it.isTrainingSuccess == 1) }
        chatListLiveData.value = pending
        pending.forEach { poll(it) }
    }

    fun sendMessage(content: String, drawStyleId: Long, chatType: Int) {
        val send = ChatAiContentBean().apply {
            userId = this@AiChatGptDialogueViewModel.userId
            this.chatType = 100
            chatDrawStyleId = drawStyleId
            inputPrompt = content
            isSendSuccess = 0
            createTime = now()
        }
        // The row is saved before the request, so the message stays in the history even if the
        // call fails.
        send.save()
        inputClearedLiveData.value = true
        launchRequest({
            val result = DrawStyleApi.createChatAiDrawWork(drawStyleId, content, chatType)
            send.drawWorkId = result.drawWorkId
            send.isSendSuccess = 1
            send.save()
            // sendMessage does not poll this reply; the next refreshChat picks it up.
            ChatAiContentBean().apply {
                userId = send.userId
                this.chatType = 1
                chatDrawStyleId = drawStyleId
                drawWorkId = result.drawWorkId
                inputPrompt = content
                isTrainingSuccess = 0
                createTime = now()
            }.save()
            messageSentLiveData.value = send
        }, {
            send.isSendSuccess = 2
            send.failedMessage = it.errorMessage
            send.save()
            // CODE_UNDERCOUNT shows the app's own string, and any other code shows the server
            // message.
            toastLiveData.value = if (it.errorCode == CODE_UNDERCOUNT) {
                BaseApplication.getInstance().getString(R.string.text_toast_undercount)
            } else it.errorMessage
        })
    }

    /**
     * 每秒查询一次回复：作品状态 200/300 完成（回复是 workText），199 失败，其余仍在生成
     */
    private fun poll(reply: ChatAiContentBean) {
        // add returns false when this id is already being polled.
        if (!polling.add(reply.drawWorkId)) return
        viewModelScope.launch {
            try {
                while (reply.isTrainingSuccess < 2) {
                    // The wait comes before each query, so the first status arrives about a second
                    // after polling starts.
                    delay(1000)
                    val work = DrawStyleApi.getSingleDrawWork(reply.drawWorkId)
                    val status = work.workResultStatus ?: 0
                    reply.isTrainingSuccess = when (status) {
                        200, 300 -> 2
                        199 -> 3
                        else -> if (work.workText.isNullOrEmpty()) 0 else 1
                    }
                    reply.workResultStatus = status
                    reply.responseText = work.workText ?: ""
                    reply.workImage = work.workImage ?: ""
                    if (status == 199) reply.failedMessage = work.workResultMsg ?: ""
                    reply.save()
                    if (reply.isTrainingSuccess == 1) responseLiveData.value = reply.drawWorkId to reply.responseText
                }
                // This is reached whenever the loop ends normally, which includes status 199
                // (isTrainingSuccess 3).
                pollSuccessLiveData.value = reply
            } catch (e: Exception) {
                // Cancellation is rethrown so viewModelScope can stop the loop. The finally block
                // still clears the id, but the lookup below is skipped.
                if (e is kotlinx.coroutines.CancellationException) throw e
                reply.isTrainingSuccess = 3
                reply.failedMessage = e.message ?: e.toString()
                reply.save()
            } finally {
                polling.remove(reply.drawWorkId)
            }
            // After the loop ends or fails, the matching message row (chatType 100, same
            // drawWorkId) is published on pollFinishedLiveData.
            LitePal.where("drawWorkId = ? and chatType = ?", reply.drawWorkId.toString(), "100")
                .findFirst(ChatAiContentBean::class.java)?.let { pollFinishedLiveData.value = it }
        }
    }

    private fun now(): String = TimeUtil.formatTime(System.currentTimeMillis(), TimeUtil.DEFAULT_PATTERN)
}
