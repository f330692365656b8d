package app.userconfig

import com.alneza.huitun.R
import com.zt.commonlib.base.BaseApplication

/** Makes a playable address of an audio URL: a server path (/media/...) gets the server's base URL. */
object AudioPathRepairer {
    @JvmStatic
    fun repairUrl(url: String): String =
        if (url.startsWith("/")) BaseApplication.getInstance().getString(R.string.base_url).trimEnd('/') + url else url

    @JvmStatic
    fun repair(url: String, callback: (String) -> Unit) = callback(repairUrl(url))
}
