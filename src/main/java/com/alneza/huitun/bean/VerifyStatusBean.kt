package com.alneza.huitun.bean

/** The user's real-name verification: status 0 none, 1 under review, 2 passed, 3 rejected. */
class VerifyStatusBean {
    var verifyStatus: Int = 0
    var realName: String? = null
}
