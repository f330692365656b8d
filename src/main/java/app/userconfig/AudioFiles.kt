package app.userconfig

import app.util.TaskRunner
import com.zt.commonlib.base.BaseApplication
import download.VideoDownloader
import java.io.File

/** Remote audio kept as local files in the cache, so players get a path. */
object AudioFiles {
    private fun fileOf(url: String) =
        File(File(BaseApplication.getInstance().cacheDir, "audio"), "a${url.hashCode().toUInt()}." + url.substringBefore('?').substringAfterLast('/').substringAfterLast('.', "mp3").take(4))

    @JvmStatic
    fun isDownloaded(url: String): Boolean = fileOf(url).exists()

    @JvmStatic
    fun localUri(url: String): String = fileOf(url).absolutePath

    /** Downloads [url] off the main thread and calls back on it with the local path (the URL itself if the download fails). */
    @JvmStatic
    fun download(url: String, callback: (String) -> Unit) {
        Thread {
            val path = runCatching { fileOf(url).also { VideoDownloader.fetch(url, it) }.absolutePath }.getOrDefault(url)
            TaskRunner.run { callback(path) }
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
