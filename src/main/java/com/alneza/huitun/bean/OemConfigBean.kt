package com.alneza.huitun.bean

/** The OEM institution's config: its number and the protocol pages. */
class OemConfigBean {
    var oemInstitutionNo: String? = null
    var szrAppShopServiceProtocolUrl: String? = null
    var szrAppShopPrivacyProtocolUrl: String? = null
}
