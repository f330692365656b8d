package com.alneza.huitun

import com.blankj.utilcode.util.Utils
import com.tencent.mmkv.MMKV
import com.zt.commonlib.base.BaseApplication
import com.zt.commonlib.ext.KvStore
import rxhttp.wrapper.param.RxHttp

/**
 * Sets the app's parts going: utilcode, the key-value store and the server's base URL (a setting in
 * res/values/config.xml).
 */
class App : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        MMKV.initialize(this)
        RxHttp.setBaseUrl(getString(R.string.base_url))
        RxHttp.setOnParamAssembly { it.addHeader("sessionId", KvStore.getString("sessionId") ?: "") }
    }
}
