/*
 * Keeps layerData and layerViews as parallel lists, with one entry per sticker in the same order.
 * Each view's DragTouch writes back into its own LayerItem and stores places as fractions of this
 * view's size.
 */
package layer

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.alneza.huitun.bean.lite.ResourceRoomBean
import image.ImageLoader

/**
 * Preview of a live room: a background view, and one draggable image per selected sticker, placed
 * by its [LayerItem]; a drag ends in [setOnLayerChanged] with every layer's place.
 */
class LayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val layerData = arrayListOf<LayerItem>()
    private var background: View? = null
    private var onLayerChanged: ((List<LayerItem>) -> Unit)? = null
    private val layerViews = arrayListOf<View>()

    fun setOnLayerChanged(listener: (List<LayerItem>) -> Unit) {
        onLayerChanged = listener
    }

    fun setBackground(view: View) {
        background?.let { removeView(it) }
        background = view
        // Index 0 keeps the background beneath every sticker view added after it.
        addView(view, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Shows [resources] in order, each where [saved] last put it (new ones at a default place). */
    fun setLayers(resources: List<ResourceRoomBean>, saved: List<LayerItem>) {
        layerViews.forEach { removeView(it) }
        layerViews.clear()
        layerData.clear()
        resources.forEach { res ->
            val item = saved.firstOrNull { it.resourceId == res.id } ?: LayerItem().apply { resourceId = res.id }
            layerData.add(item)
            val image = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
            ImageLoader.loadImage(image, context, res.thumbnailPath ?: res.resourcePath)
            addView(image, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            layerViews.add(image)
            image.setOnTouchListener(DragTouch(item))
            // Deferred with post because width and height are still 0 before layout, which would
            // put every sticker at 0,0.
            post { place(image, item) }
        }
    }

    private fun place(view: View, item: LayerItem) {
        // Example: x 0.25 in a 400 px wide view puts the sticker's left edge at 100 px.
        view.x = item.x * width
        view.y = item.y * height
        view.scaleX = item.scale
        view.scaleY = item.scale
    }

    private inner class DragTouch(val item: LayerItem) : OnTouchListener {
        private var lastX = 0f
        private var lastY = 0f

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, e: MotionEvent): Boolean {
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> { lastX = e.rawX; lastY = e.rawY }
                MotionEvent.ACTION_MOVE -> {
                    // Moves by raw screen deltas, so the drag follows the finger wherever the view
                    // itself sits.
                    v.x += e.rawX - lastX
                    v.y += e.rawY - lastY
                    lastX = e.rawX; lastY = e.rawY
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Stores the new place as fractions; with a zero size the old fraction is
                    // kept, but the listener still fires.
                    if (width > 0 && height > 0) { item.x = v.x / width; item.y = v.y / height }
                    onLayerChanged?.invoke(layerData)
                }
            }
            // Consuming every event keeps MOVE and UP coming to this view.
            return true
        }
    }
}
