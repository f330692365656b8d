/*
 * Each banner page inflates item_creation_banner and is bound to one AdNoticeBean.
 */
package adapter

import android.content.Context
import android.widget.ImageView
import com.alneza.huitun.R
import com.alneza.huitun.bean.AdNoticeBean
import com.bumptech.glide.Glide
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

/** Home banner pages: each shows the notice's picture. */
class CreationBannerAdapter(private val context: Context) : BaseBannerAdapter<AdNoticeBean>() {

    override fun getLayoutId(viewType: Int): Int = R.layout.item_creation_banner

    override fun bindData(holder: BaseViewHolder<AdNoticeBean>, data: AdNoticeBean, position: Int, pageSize: Int) {
        val image = holder.findViewById<ImageView>(R.id.iv_banner)
        // The notice title serves as the image's accessibility description.
        image.contentDescription = data.noticeTitle
        // Glide shows color_main_bg2 until the notice image arrives.
        Glide.with(context).load(data.noticeImage).placeholder(R.color.color_main_bg2).into(image)
    }
}
