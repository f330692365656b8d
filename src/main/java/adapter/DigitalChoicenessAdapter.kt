package adapter

import com.alneza.huitun.R
import com.alneza.huitun.bean.ArtisticDetailBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import image.ImageLoader

/** Featured digital humans: cover and title; [showMore] adds the "more" button (my shelf). */
open class DigitalChoicenessAdapter(private val showMore: Boolean = false) :
    BaseQuickAdapter<ArtisticDetailBean, BaseViewHolder>(R.layout.item_digital_choiceness), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: ArtisticDetailBean) {
        holder.setText(R.id.tv_digital_name, item.workTitle).setGone(R.id.btn_more, !showMore)
        ImageLoader.loadImage(holder.getView(R.id.imageView), context, item.workCoverImage)
    }
}

/** My shelved digital humans, each with a "more" button. */
class DigitalMinChoicenessAdapter : DigitalChoicenessAdapter(true)
