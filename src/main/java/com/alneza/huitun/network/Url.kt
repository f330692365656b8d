package com.alneza.huitun.network

import com.alneza.huitun.R
import com.zt.commonlib.base.BaseApplication

/** Addresses of web pages the app opens, on the server of the base_url setting. */
object Url {
    private val baseUrl: String get() = BaseApplication.getInstance().getString(R.string.base_url).trimEnd('/')

    /** 魔方直播 */
    val moBangLive: String get() = "$baseUrl/h5/moBangLive"
}
