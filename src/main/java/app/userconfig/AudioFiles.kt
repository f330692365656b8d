package app.userconfig

import android.os.Handler
import android.os.Looper
import com.zt.commonlib.base.BaseApplication
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/** Remote audio kept as local files in the cache, so players get a path. */
object AudioFiles {
    private val client by lazy { OkHttpClient() }
    private val main = Handler(Looper.getMainLooper())

    private fun fileOf(url: String) =
        File(File(BaseApplication.getInstance().cacheDir, "audio"), "a${url.hashCode().toUInt()}." + url.substringAfterLast('.', "mp3").substringBefore('?').take(4))

    @JvmStatic
    fun isDownloaded(url: String): Boolean = fileOf(url).exists()

    @JvmStatic
    fun localUri(url: String): String = fileOf(url).absolutePath

    /** Downloads [url] off the main thread and calls back on it with the local path (the URL itself if the download fails). */
    @JvmStatic
    fun download(url: String, callback: (String) -> Unit) {
        Thread {
            val path = runCatching {
                val file = fileOf(url)
                file.parentFile?.mkdirs()
                val tmp = File(file.path + ".part")
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    check(response.isSuccessful) { "HTTP ${response.code}" }
                    tmp.outputStream().use { response.body!!.byteStream().copyTo(it) }
                }
                tmp.renameTo(file)
                file.absolutePath
            }.getOrDefault(url)
            main.post { callback(path) }
        }.start()
    }

    /** A playable path for [url]: a local path at once, a cached copy, or the copy once downloaded. */
    @JvmStatic
    fun cache(url: String, callback: (String) -> Unit) {
        when {
            !url.startsWith("http") -> callback(url)
            isDownloaded(url) -> callback(localUri(url))
            else -> download(url, callback)
        }
    }
}
