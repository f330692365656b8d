package app.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneza.huitun.R;
import com.alneza.huitun.bean.ArtisticDetailBean;

import androidx.annotation.NonNull;

import h8.e_2;

import x7.f_2;

public final class VideoTextInfoAdapter extends f_2<ArtisticDetailBean, BaseViewHolder> implements e_2 {

    public VideoTextInfoAdapter() {
        super(R.layout.item_creation_video_text_info, null, 2, null);
    }

    @Override
    public void X(@NonNull BaseViewHolder holder, @NonNull ArtisticDetailBean item) {
        // Status 199 shows the result message instead of the work text.
        if (item.getWorkResultStatus()==null || item.getWorkResultStatus()!=199){
            // A null status is treated as normal and shows the work text.
            holder.setText(R.id.tv_content, item.getWorkText());
        }else {
            holder.setText(R.id.tv_content, item.getWorkResultMsg());
        }

        // The creation time is shown as given, without formatting.
        holder.setText(R.id.tv_create_time, item.getCreateTime());
    }
}
