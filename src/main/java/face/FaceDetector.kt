package face

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import java.io.ByteArrayOutputStream
import kotlin.math.max
import kotlin.math.min

/**
 * Finds faces in an encoded picture with the platform's android.media.FaceDetector and returns each face
 * as a PNG crop. Where the platform detector can't run (its native part is missing, as on the JVM host),
 * the picture's centred square stands for the one face.
 */
object FaceDetector {
    private const val MAX_FACES = 5

    @JvmStatic
    fun detectFaces(bytes: ByteArray): List<ByteArray> {
        val source = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return emptyList()
        val boxes = try {
            find(source)
        } catch (e: LinkageError) {
            val side = min(source.width, source.height)
            listOf(intArrayOf((source.width - side) / 2, (source.height - side) / 2, side))
        }
        return boxes.map { (x, y, side) ->
            val out = ByteArrayOutputStream()
            Bitmap.createBitmap(source, x, y, side, side).compress(Bitmap.CompressFormat.PNG, 100, out)
            out.toByteArray()
        }
    }

    /** Square boxes (x, y, side) twice the eye distance on each side of a face's midpoint, kept inside the picture. */
    private fun find(source: Bitmap): List<IntArray> {
        val w = source.width and 1.inv()
        val rgb = Bitmap.createScaledBitmap(source, w, source.height, false).copy(Bitmap.Config.RGB_565, false)
        val faces = arrayOfNulls<android.media.FaceDetector.Face>(MAX_FACES)
        val found = android.media.FaceDetector(rgb.width, rgb.height, MAX_FACES).findFaces(rgb, faces)
        val mid = PointF()
        return faces.take(found).filterNotNull().map { face ->
            face.getMidPoint(mid)
            val side = min((face.eyesDistance() * 4).toInt().coerceAtLeast(1), min(source.width, source.height))
            val x = (mid.x - side / 2).toInt().coerceIn(0, source.width - side)
            val y = (mid.y - side / 2).toInt().coerceIn(0, source.height - side)
            intArrayOf(x, y, max(side, 1))
        }
    }
}
