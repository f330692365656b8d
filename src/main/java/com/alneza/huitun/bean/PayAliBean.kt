package com.alneza.huitun.bean

/** An Alipay order string for the Alipay SDK. */
class PayAliBean {
    var payInfo: String = ""
}
