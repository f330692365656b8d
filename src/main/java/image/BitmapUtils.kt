package image

import android.graphics.Bitmap

object BitmapUtils {
    /** The bytes a decoded bitmap holds. */
    @JvmStatic
    fun getBitmapSize(bitmap: Bitmap): Long = bitmap.allocationByteCount.toLong()
}
