/*
 * Binds each FeedBackBean to an item_feedback row; both the status text and its colour depend on
 * the reply time alone.
 */
package adapter

import com.alneza.huitun.R
import com.alneza.huitun.bean.FeedBackBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** Rows of my feedback list: title, replied or not, content and time. */
class FeedBackAdapter : BaseQuickAdapter<FeedBackBean, BaseViewHolder>(R.layout.item_feedback), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: FeedBackBean) {
        holder.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_content, item.content)
            .setText(R.id.tv_create_time, item.createTime)
        // A null or empty replyTime means not answered and shows the no-response text with
        // color_black_9; any other value shows the replied text with color_green_10b.
        holder.setText(R.id.tv_status, if (item.replyTime.isNullOrEmpty()) R.string.text_feedback_no_response else R.string.text_feedback_replied)
        holder.setTextColorRes(R.id.tv_status, if (item.replyTime.isNullOrEmpty()) R.color.color_black_9 else R.color.color_green_10b)
    }
}
