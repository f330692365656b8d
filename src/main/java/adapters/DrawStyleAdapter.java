/*
 * Adapter of DrawStyleBean rows in item_ai_chat_role. convert fills the name, description and time
 * labels and loads getStyleImage into iv_image with Glide. LoadMoreModule lets the owning screen
 * page the list.
 */
package adapters;

import android.text.TextUtils;

import com.alneza.huitun.R;
import com.alneza.huitun.bean.DrawStyleBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * AI对话角色列表：头像、名称、简介和最近使用时间
 */
public final class DrawStyleAdapter extends BaseQuickAdapter<DrawStyleBean, BaseViewHolder> implements LoadMoreModule {
    public DrawStyleAdapter() {
        super(R.layout.item_ai_chat_role);
    }

    @Override
    protected void convert(BaseViewHolder holder, DrawStyleBean item) {
        holder.setText(R.id.tv_name, item.getStyleName()).setText(R.id.tv_desc, item.getStyleDesc());
        // A null or empty location time is shown as an empty string.
        holder.setText(R.id.tv_time, TextUtils.isEmpty(item.getLocationTime()) ? "" : item.getLocationTime());
        Glide.with(getContext()).load(item.getStyleImage()).into((android.widget.ImageView) holder.getView(R.id.iv_image));
    }
}
