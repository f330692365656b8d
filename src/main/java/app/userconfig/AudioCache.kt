package app.userconfig

import app.util.TaskRunner
import com.blankj.utilcode.util.LogUtils
import com.zt.commonlib.base.BaseApplication
import java.io.File
import java.net.URL

/**
 * Keeps generated speech on the device: downloads [url] once into the cache (a local path is used as
 * it is) and hands the file's path to the callback on the main thread; a failed download hands nothing.
 */
object AudioCache {
    @JvmStatic
    fun cache(url: String, callback: (String) -> Unit) {
        val address = AudioPathRepairer.repairUrl(url)
        if (!address.startsWith("http")) return callback(address)
        val file = File(BaseApplication.getInstance().cacheDir, "audio/" + address.hashCode().toUInt() + "." + address.substringAfterLast('.', "mp3").substringBefore('?').take(4))
        if (file.length() > 0) return callback(file.absolutePath)
        Thread {
            try {
                file.parentFile?.mkdirs()
                URL(address).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                TaskRunner.run { callback(file.absolutePath) }
            } catch (e: Exception) {
                file.delete()
                LogUtils.e("AudioCache", e)
            }
        }.start()
    }
}
