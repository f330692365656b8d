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

/** Downloads a video to the cache, and copies a file into the album (the public Movies folder). */
object VideoDownloader {
    private val client = OkHttpClient()

    suspend fun download(url: String?): String = withContext(Dispatchers.IO) {
        val file = File(BaseApplication.getInstance().cacheDir, "video_" + url.hashCode().toUInt() + ".mp4")
        client.newCall(Request.Builder().url(url ?: "").build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP " + response.code)
            file.outputStream().use { response.body!!.byteStream().copyTo(it) }
        }
        file.absolutePath
    }

    fun saveToAlbum(context: Context, path: String): String {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).apply { mkdirs() }
        val target = File(dir, File(path).name)
        File(path).copyTo(target, true)
        MediaScannerConnection.scanFile(context, arrayOf(target.absolutePath), null, null)
        return target.absolutePath
    }
}
