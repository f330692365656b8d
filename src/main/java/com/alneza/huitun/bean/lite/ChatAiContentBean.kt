package com.alneza.huitun.bean.lite

import com.chad.library.adapter.base.entity.MultiItemEntity
import org.litepal.crud.LitePalSupport

/**
 * One row of an AI chat, kept on the device: chatType 1 is the AI's reply, 100 the user's message
 * (the list's item type). isTrainingSuccess: 0 loading, 1 streaming, 2 done, 3 failed, 4 needs VIP;
 * isSendSuccess: 0 sent, 2 failed. Rows -2 and -1 are the fixed rows at the top.
 */
class ChatAiContentBean : LitePalSupport(), MultiItemEntity {
    var id: Long = 0
    var userId: Long = 0
    var drawWorkId: Long = 0
    var chatDrawStyleId: Long = 0
    var chatType: Int = 0
    var workType: Int = 0
    var workResultStatus: Int = 0
    var isTrainingSuccess: Int = 0
    var isSendSuccess: Int = 0
    var inputPrompt: String = ""
    var responseText: String = ""
    var failedMessage: String = ""
    var workImage: String = ""
    var createTime: String = ""

    override val itemType: Int get() = chatType
}
