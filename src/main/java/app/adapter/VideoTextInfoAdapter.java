/*
 * Binds each creation entry into a text row with its content and creation time; the content comes
 * from either the work text or the result message.
 */
package app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneza.huitun.R;
import com.alneza.huitun.bean.ArtisticDetailBean;

import androidx.annotation.NonNull;



public final class VideoTextInfoAdapter extends BaseQuickAdapter<ArtisticDetailBean, BaseViewHolder> implements LoadMoreModule {

    public VideoTextInfoAdapter() {
        super(R.layout.item_creation_video_text_info);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull ArtisticDetailBean item) {
        // Status 199 shows the result message instead of the work text.
        if (item.getWorkResultStatus()==null || item.getWorkResultStatus()!=199){
            // A null status counts as not 199, so entries without a status show the work text.
            holder.setText(R.id.tv_content, item.getWorkText());
        }else {
            holder.setText(R.id.tv_content, item.getWorkResultMsg());
        }

        holder.setText(R.id.tv_create_time, item.getCreateTime());
    }
}
