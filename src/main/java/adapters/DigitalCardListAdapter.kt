/*
 * Each DrawStyleBean template row gets styleName in tv_card_name and styleImage loaded by Glide
 * into iv_card_image. LoadMoreModule lets the owner page the list through loadMoreModule.
 */
package adapters

import android.widget.ImageView
import com.alneza.huitun.R
import com.alneza.huitun.bean.DrawStyleBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** Business-card templates: the template's picture and name, and a "use" button. */
class DigitalCardListAdapter : BaseQuickAdapter<DrawStyleBean, BaseViewHolder>(R.layout.item_digital_card_list), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: DrawStyleBean) {
        holder.setText(R.id.tv_card_name, item.styleName)
        Glide.with(context).load(item.styleImage).into(holder.getView<ImageView>(R.id.iv_card_image))
    }
}
