package storage

import android.content.Context
import java.io.File
import java.util.Locale

/** Cache file paths and byte sizes for display. */
object CacheDirUtils {

    /** A new, unused JPEG path in the app's cache directory. */
    @JvmStatic
    fun createImagePath(context: Context): String = File(context.cacheDir, "IMG_${System.nanoTime()}.jpg").absolutePath

    @JvmStatic
    fun createCacheFilePath(context: Context): String = createImagePath(context)

    /** 512 -> "512B", 2048 -> "2.00KB", 3145728 -> "3.00MB". */
    @JvmStatic
    fun formatFileSize(bytes: Long): String = when {
        bytes < 1024 -> "${bytes}B"
        bytes < 1024 * 1024 -> String.format(Locale.US, "%.2fKB", bytes / 1024.0)
        bytes < 1024L * 1024 * 1024 -> String.format(Locale.US, "%.2fMB", bytes / 1024.0 / 1024)
        else -> String.format(Locale.US, "%.2fGB", bytes / 1024.0 / 1024 / 1024)
    }
}
