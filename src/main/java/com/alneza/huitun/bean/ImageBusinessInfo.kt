package com.alneza.huitun.bean

import org.litepal.crud.LitePalSupport

/** The resolution and file size of a downloaded work, kept on the device by drawWorkId. */
class ImageBusinessInfo : LitePalSupport() {
    var drawWorkId: Long = 0
    var itemWidth: Int = 0
    var itemHeight: Int = 0
    var imageSize: String = ""
}
