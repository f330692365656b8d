package imaging

import android.graphics.Bitmap

/** [ImageProcessor.process] under the card page's name. */
fun toHeaderBitmap(face: Bitmap): Bitmap = ImageProcessor.process(face)
