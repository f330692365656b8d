/*
 * Binds selectable style or artist tags in the same row layout as DeleteAdapter, with the delete
 * icon hidden. A checked tag gets the shape_bg_07c160_r4 background.
 */
package ui.drawing.adapter;

import com.alneza.huitun.R;
import com.alneza.huitun.bean.DrawStyleBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 可勾选的风格/艺术家标签，选中时高亮
 */
public final class DrawStyleAdapter extends BaseQuickAdapter<DrawStyleBean, BaseViewHolder> {
    public DrawStyleAdapter() {
        super(R.layout.item_art_text_common);
    }

    @Override
    protected void convert(BaseViewHolder holder, DrawStyleBean item) {
        holder.setText(R.id.tv_name, item.getStyleName());
        holder.setGone(R.id.iv_delete, true);
        // Resource 0 clears the background, which a reused row needs after it has shown a checked
        // item.
        holder.setBackgroundResource(R.id.tv_name, item.isCheck() ? R.drawable.shape_bg_07c160_r4 : 0);
    }
}
