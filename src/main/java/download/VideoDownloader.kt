package download

import android.content.Context
import android.media.MediaScannerConnection
import android.os.Environment
import com.zt.commonlib.base.BaseApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

/** Downloads a file (a video, or a live room's picture) to the cache, and copies a file into the album (the public Movies folder). */
object VideoDownloader {
    private val client = OkHttpClient()

    /** The cached copy of [url], downloaded once. */
    suspend fun download(url: String?): String = withContext(Dispatchers.IO) {
        val ext = url.orEmpty().substringBefore('?').substringAfterLast('/').substringAfterLast('.', "mp4")
        val file = File(BaseApplication.getInstance().cacheDir, "video_" + url.hashCode().toUInt() + "." + ext)
        if (!file.exists()) fetch(url ?: "", file)
        file.absolutePath
    }

    /** Downloads [url] to [file] through a .part file, so a broken download is not kept. */
    fun fetch(url: String, file: File) {
        file.parentFile?.mkdirs()
        val tmp = File(file.path + ".part")
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP " + response.code)
            tmp.outputStream().use { response.body!!.byteStream().copyTo(it) }
        }
        tmp.renameTo(file)
    }

    fun saveToAlbum(context: Context, path: String): String {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).apply { mkdirs() }
        val target = File(dir, File(path).name)
        File(path).copyTo(target, true)
        MediaScannerConnection.scanFile(context, arrayOf(target.absolutePath), null, null)
        return target.absolutePath
    }
}
