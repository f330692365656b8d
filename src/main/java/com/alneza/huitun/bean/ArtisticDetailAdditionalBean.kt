package com.alneza.huitun.bean

/** The styles a drawing work was made with. */
class ArtisticDetailAdditionalBean {
    var drawWorkId: Long = 0
    var styleNames: String? = null
}
