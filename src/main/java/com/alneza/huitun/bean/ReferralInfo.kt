package com.alneza.huitun.bean

/** The user's referral code and the link to share. */
class ReferralInfo {
    var referralCode: String? = null
    var referralUrl: String? = null
}
