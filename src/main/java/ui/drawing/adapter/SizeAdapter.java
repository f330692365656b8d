/*
 * Binds image size choices, each with a name and a subtitle, and marks the one row whose position
 * equals selectedIndex. Setting the index redraws every row, so the old mark disappears.
 */
package ui.drawing.adapter;

import com.alneza.huitun.R;
import com.alneza.huitun.bean.DrawStyleBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 图片尺寸（名称如 1:1，说明为像素宽高），单选
 */
public final class SizeAdapter extends BaseQuickAdapter<DrawStyleBean, BaseViewHolder> {
    public int selectedIndex;

    public SizeAdapter() {
        super(R.layout.item_ai_draw_create_text_size);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, DrawStyleBean item) {
        holder.setText(R.id.tv_name, item.getStyleName()).setText(R.id.tv_subtitle, item.getStyleDesc());
        // Matches by position, so with the default index of 0 the first row starts out marked.
        holder.setGone(R.id.view_select, selectedIndex != getItemPosition(item));
    }
}
