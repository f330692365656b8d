package com.alneza.huitun.bean

/** The user's membership: level (0 none, 110..240 paid tiers, 1000 permanent), expiry (ms) and quotas. */
class VipStateInfo {
    var memberLevel: Int = 0
    var memberType: Int? = null
    var memberExpireTime: Long = 0
    var limitVideoWorkSecond: Long? = null
    var dayChatAiWorkCount: Int = 0
    var dayWorkCount: Int = 0
    var todayUsedWorkCount: Int = 0
}
