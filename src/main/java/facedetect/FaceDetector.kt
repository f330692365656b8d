package facedetect

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import com.blankj.utilcode.util.ConvertUtils

/**
 * Finds the faces in a photo with the platform's face detector and returns each as a cropped square
 * image (encoded bytes). Where the platform's detector can't run (it needs native code), the whole
 * photo's centre square stands for the one face.
 */
object FaceDetector {
    @JvmStatic
    fun detect(photo: ByteArray): List<ByteArray> {
        val bitmap = BitmapFactory.decodeByteArray(photo, 0, photo.size) ?: return emptyList()
        val boxes = try {
            val rgb = bitmap.copy(Bitmap.Config.RGB_565, false).let { if (it.width % 2 == 0) it else Bitmap.createBitmap(it, 0, 0, it.width - 1, it.height) }
            val faces = arrayOfNulls<android.media.FaceDetector.Face>(MAX_FACES)
            val n = android.media.FaceDetector(rgb.width, rgb.height, MAX_FACES).findFaces(rgb, faces)
            faces.take(n).filterNotNull().map { face ->
                val mid = PointF().also { face.getMidPoint(it) }
                val half = (face.eyesDistance() * 1.5f).toInt()
                intArrayOf(mid.x.toInt() - half, mid.y.toInt() - half, half * 2)
            }
        } catch (e: Throwable) {
            val side = minOf(bitmap.width, bitmap.height)
            listOf(intArrayOf((bitmap.width - side) / 2, (bitmap.height - side) / 2, side))
        }
        return boxes.map { (x, y, size) ->
            val left = x.coerceIn(0, bitmap.width - 1)
            val top = y.coerceIn(0, bitmap.height - 1)
            val side = minOf(size, bitmap.width - left, bitmap.height - top)
            ConvertUtils.bitmap2Bytes(Bitmap.createBitmap(bitmap, left, top, side, side), Bitmap.CompressFormat.PNG, 100)
        }
    }

    private const val MAX_FACES = 4
}
