/*
 * Adapter of image URLs whose cells are sized in code. Each cell is made square before its image
 * loads, and subclasses can pass their own row layout.
 */
package adapter

import android.widget.ImageView
import app.userconfig.ViewSizeHelper
import com.alneza.huitun.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import image.ImageLoader

/** Square image cells, [span] to a row of [widthPx]. */
open class FeedBackImageAdapter(private val widthPx: Int, private val span: Int, layout: Int = R.layout.item_feedback_image) :
    BaseQuickAdapter<String, BaseViewHolder>(layout) {

    protected fun sizeCell(image: ImageView) {
        // Each cell gets an equal share of the row minus dp_6. For example, 1080 px over 3 columns
        // with dp_6 at 18 px gives 342 px square.
        val size = widthPx / span - image.resources.getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_6)
        ViewSizeHelper.setSize(image, size, size)
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        val image = holder.getView<ImageView>(R.id.ivImage)
        sizeCell(image)
        ImageLoader.loadImage(image, image.context, item)
    }
}
