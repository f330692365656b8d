package com.alneza.huitun.bean

/** The high-definition image of a work. */
class ArtisticHdBean {
    var drawWorkId: Long? = null
    var workHdImage: String? = null
}
