package image

import android.graphics.Bitmap

/** Sizes of decoded pictures. */
object BitmapUtils {
    /** Bytes the bitmap's pixels take in memory. */
    @JvmStatic
    fun getBitmapSize(bitmap: Bitmap): Long = bitmap.allocationByteCount.toLong()
}
