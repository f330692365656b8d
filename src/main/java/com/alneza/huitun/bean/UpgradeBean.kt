package com.alneza.huitun.bean

/** A newer app version to offer. */
class UpgradeBean {
    var versionCode: Int = 0
    var versionName: String? = null
    var upgradeContent: String? = null
    var downloadUrl: String? = null
}
