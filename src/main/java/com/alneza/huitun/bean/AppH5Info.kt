package com.alneza.huitun.bean

/** Addresses of the app's web pages. */
class AppH5Info {
    var manualPage: String? = null
}
