package adapters

import android.widget.ImageView
import com.alneza.huitun.R
import com.alneza.huitun.bean.ArtisticDetailBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import xyz.doikki.videocontroller.component.PrepareView

/** My business cards: the card's cover in a player slot (the screen moves its one player there), and "more". */
class DigitalCardAdapter : BaseQuickAdapter<ArtisticDetailBean, BaseViewHolder>(R.layout.item_digital_card), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: ArtisticDetailBean) {
        holder.setText(R.id.tv_card_name, item.workTitle)
        val thumb = holder.getView<PrepareView>(R.id.prepare_view).findViewById<ImageView>(xyz.doikki.videocontroller.R.id.thumb)
        Glide.with(context).load(item.workCoverImage ?: item.workInputImage).into(thumb)
    }
}
