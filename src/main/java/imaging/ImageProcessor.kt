package imaging

import android.graphics.Bitmap
import kotlin.math.min

/** Turns a face crop into the card header picture: a centred square scaled to [SIZE] px. */
object ImageProcessor {
    private const val SIZE = 256

    @JvmStatic
    fun process(bitmap: Bitmap): Bitmap {
        val side = min(bitmap.width, bitmap.height)
        val square = Bitmap.createBitmap(bitmap, (bitmap.width - side) / 2, (bitmap.height - side) / 2, side, side)
        return Bitmap.createScaledBitmap(square, SIZE, SIZE, true)
    }
}
