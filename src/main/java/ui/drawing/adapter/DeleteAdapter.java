/*
 * Binds the chosen style or artist tags. Each row shows the tag's style name and keeps its delete
 * icon visible, in the same row layout that DrawStyleAdapter uses with the icon hidden.
 */
package ui.drawing.adapter;

import com.alneza.huitun.R;
import com.alneza.huitun.bean.DrawStyleBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 已选风格/艺术家标签，带删除按钮（iv_delete）
 */
public final class DeleteAdapter extends BaseQuickAdapter<DrawStyleBean, BaseViewHolder> {
    public DeleteAdapter() {
        super(R.layout.item_art_text_common);
    }

    @Override
    protected void convert(BaseViewHolder holder, DrawStyleBean item) {
        holder.setText(R.id.tv_name, item.getStyleName());
        holder.setGone(R.id.iv_delete, false);
    }
}
