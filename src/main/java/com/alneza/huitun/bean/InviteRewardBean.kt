package com.alneza.huitun.bean

/** A commission reward earned from an invited user. */
class InviteRewardBean {
    var nickName: String? = null
    var rewardAmount: Double = 0.0
    var createTime: String? = null
}
