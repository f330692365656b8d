package image

import android.content.Context
import android.widget.ImageView

// The call forms of the card and live-room pages for [ImageLoader.loadImage].
fun load(view: ImageView, context: Context, url: String?) = ImageLoader.loadImage(view, context, url)

fun ImageView.loadImage(context: Context, url: String?) = ImageLoader.loadImage(this, context, url)

fun ImageLoader.show(view: ImageView, context: Context, url: String?) = loadImage(view, context, url)

fun ImageLoader.loadRoundImage(view: ImageView, context: Context, url: String?, radiusPx: Int) = loadRoundedImage(view, context, url, radiusPx)
