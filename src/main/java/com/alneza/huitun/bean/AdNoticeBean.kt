package com.alneza.huitun.bean

/** A home banner: picture, title and the page it opens. */
class AdNoticeBean {
    var noticeId: Long = 0
    var noticeTitle: String? = null
    var noticeImage: String? = null
    var noticeUrl: String? = null
}
