/*
 * Upload grid built on the parent's cell sizing, where the empty string is the add tile. addImages
 * rebuilds the list, and the delete handler keeps an add tile present.
 */
package adapter

import android.widget.ImageView
import com.alneza.huitun.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import image.ImageLoader

/**
 * Uploaded images plus an add cell ("") while fewer than [max]; deleting one calls [onRemoved] with its URL.
 */
class FeedBackUploadImageAdapter(widthPx: Int, span: Int, private val max: Int, private val onRemoved: (String) -> Unit) :
    FeedBackImageAdapter(widthPx, span, R.layout.item_feedback_upload_image) {

    init {
        addChildClickViewIds(R.id.iv_delete)
        setOnItemChildClickListener { _, _, position ->
            val url = data[position]
            removeAt(position)
            // A full list (max images) had no add tile, so deleting one brings it back.
            if (!data.contains("")) addData("")
            // Runs after the removal, with the URL read before it.
            onRemoved(url)
        }
    }

    fun addImages(urls: List<String>) {
        // Existing images come first, then the new ones, cut to max. With max 3, two present plus
        // two added keep the first three.
        val images = (data.filter { it.isNotEmpty() } + urls).take(max).toMutableList()
        // The add tile is appended only while there is room for more.
        if (images.size < max) images.add("")
        setList(images)
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        val image = holder.getView<ImageView>(R.id.ivImage)
        sizeCell(image)
        holder.setGone(R.id.tv_add, item.isNotEmpty()).setGone(R.id.iv_delete, item.isEmpty())
        // The add tile clears any image left in a recycled view.
        if (item.isEmpty()) image.setImageDrawable(null) else ImageLoader.loadImage(image, image.context, item)
    }
}
