/*
 * Lists draw styles as a side menu and marks the one whose id equals selectedStyleId with an
 * indicator and a tinted background. setSelectedStyleId redraws every row, and getSelectedStyle
 * looks the bean up again in the current data rather than caching it.
 */
package app.adapter;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneza.huitun.R;
import com.alneza.huitun.bean.DrawStyleBean;


public final class CreationSoundLeftAdapter extends BaseQuickAdapter<DrawStyleBean, BaseViewHolder> {

    public CreationSoundLeftAdapter() {
        super(R.layout.item_creation_sound_select_left);
    }

    /**
     * Defaults to 0, so before any selection is made a style whose id is 0 renders as selected.
     */
    public long selectedStyleId;

    @Override
    protected void convert(@androidx.annotation.NonNull com.chad.library.adapter.base.viewholder.BaseViewHolder holder, @androidx.annotation.NonNull DrawStyleBean item) {
        holder.setText(R.id.tv_creation_sound_name, item.getStyleName());
        // Both branches set visibility and background, so a recycled row never keeps the look of
        // the item it showed before.
        if (item.getDrawStyleId() == selectedStyleId) {
            holder.setGone(R.id.view_select, false);
            holder.setBackgroundColor(R.id.layout_sound_bg, ColorUtils.getColor(R.color.color_main_bg2));
        } else {
            holder.setGone(R.id.view_select, true);
            holder.setBackgroundColor(R.id.layout_sound_bg, ColorUtils.getColor(R.color.transparent));
        }
    }

    // The last matching item wins; an empty bean is returned when nothing matches.
    @NonNull
    public final DrawStyleBean getSelectedStyle() {
        DrawStyleBean drawStyleBean = new DrawStyleBean();
        for (DrawStyleBean item : getData()) {
            if (item.getDrawStyleId() == selectedStyleId) {
                drawStyleBean = item;
            }
        }
        return drawStyleBean;
    }

    public final void setSelectedStyleId(long id) {
        selectedStyleId = id;
        notifyDataSetChanged();
    }
}
