package image

import android.content.Context
import android.provider.MediaStore
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/** The app's one image loader, on Glide. A placeholder of 0 means none. */
object ImageLoader {

    /** [loadImage] under the name the Mine tab calls. */
    @JvmStatic
    @JvmOverloads
    fun load(view: ImageView, context: Context, url: String?, placeholder: Int = 0) = loadImage(view, context, url, placeholder)

    @JvmStatic
    @JvmOverloads
    fun loadImage(view: ImageView, context: Context, url: String?, placeholder: Int = 0) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(view)
    }

    @JvmStatic
    @JvmOverloads
    fun loadRoundedImage(view: ImageView, context: Context, url: String?, radiusPx: Int, placeholder: Int = 0) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
            .transform(CenterCrop(), RoundedCorners(maxOf(radiusPx, 1))).into(view)
    }

    @JvmStatic
    fun loadResource(view: ImageView, context: Context, resId: Int) {
        Glide.with(context).load(resId).into(view)
    }

    /** Downloads [url] off the main thread and adds the picture to the gallery. */
    @JvmStatic
    fun saveImage(context: Context, url: String?) {
        val app = context.applicationContext
        Thread {
            runCatching {
                val bitmap = Glide.with(app).asBitmap().load(url).submit().get()
                MediaStore.Images.Media.insertImage(app.contentResolver, bitmap, "IMG_${System.currentTimeMillis()}", null)
            }
        }.start()
    }
}

/** [ImageLoader.loadImage] as an extension, in the form the profile screen calls it. */
fun ImageView.loadImage(context: Context, url: String?, placeholder: Int = 0) = ImageLoader.loadImage(this, context, url, placeholder)
