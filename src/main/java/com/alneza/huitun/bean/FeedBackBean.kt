package com.alneza.huitun.bean

/** One feedback the user sent, with the reply once there is one; images is a comma-separated URL list. */
class FeedBackBean {
    var feedBackId: Long = 0
    var title: String? = null
    var content: String? = null
    var images: String = ""
    var imageSize: Int = 0
    var createTime: String? = null
    var replyContent: String? = null
    var replyTime: String? = null
}
