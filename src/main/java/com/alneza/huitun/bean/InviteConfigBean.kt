package com.alneza.huitun.bean

/** An extra config entry of the invite feature (its rule text). */
class InviteConfigBean {
    var ruleMark: String? = null
}
