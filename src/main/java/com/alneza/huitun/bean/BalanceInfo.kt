package com.alneza.huitun.bean

/** The user's wallet balance. */
class BalanceInfo {
    var balanceAmount: Double = 0.0
}
