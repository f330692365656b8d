/*
 * Binds DrawStyleBean items into a style picker whose single selection is held by id in
 * selectedStyleId rather than by flags on the items. Each row compares its own drawStyleId with
 * that id to choose its selection mark and name color. setSelectedStyleId stores a new id and
 * rebinds every row, and getSelectedStyle scans the current data for the item with that id. A
 * selectedStyleId of 0 means nothing is selected in convert.
 */
package ui.drawing.adapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.utils.ActivityCompatHelper;
import com.alneza.huitun.R;
import com.alneza.huitun.bean.DrawStyleBean;
import com.alneza.huitun.widget.CornerImageView;

import image.ImageLoader;

import kotlin.jvm.internal.Intrinsics;

public final class ArtCreateStyleAdapter extends BaseQuickAdapter<DrawStyleBean, BaseViewHolder> implements LoadMoreModule {
    /**
     * Starts at 0, which the convert branches treat as no selection, so no real style shows as
     * selected until an id is set.
     */
    public long selectedStyleId;

    public ArtCreateStyleAdapter() {
        super(R.layout.item_art_create_style);
    }

    public final void setSelectedStyleId(long selectedStyleId) {
        this.selectedStyleId = selectedStyleId;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull DrawStyleBean item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        //风格id为0时显示“更多”入口，其他的就是具体风格
        if (item.getDrawStyleId() == 0L) {
            holder.setText(R.id.tv_name, getContext().getString(R.string.text_btn_more));
            holder.setTextColor(R.id.tv_name, ColorUtils.getColor(R.color.color_white_80));
            CornerImageView imageView = holder.getView(R.id.iv_image);
            // The thumbnail is set only when assertValidRequest passes for getContext(). Otherwise a
            // recycled row keeps its previous image.
            boolean valid = ActivityCompatHelper.assertValidRequest(getContext());
            if (valid) {
                imageView.setImageResource(R.mipmap.icon_style_thumb);
            }
        } else {
            holder.setText(R.id.tv_name, item.getStyleName());
            holder.setGone(R.id.iv_vip_status, item.isVipExclusive() != 1);
            // The zero case is checked first and gives the same unselected look as the final
            // branch. It keeps an id of 0 from being compared with any item.
            if (this.selectedStyleId == 0L) {
                holder.setTextColor(R.id.tv_name, ColorUtils.getColor(R.color.color_white_80));
                holder.setGone(R.id.select_view, true);
            } else if (this.selectedStyleId == item.getDrawStyleId()) {
                holder.setGone(R.id.select_view, false);
                holder.setTextColor(R.id.tv_name, ColorUtils.getColor(R.color.color_white));
            } else {
                holder.setGone(R.id.select_view, true);
                holder.setTextColor(R.id.tv_name, ColorUtils.getColor(R.color.color_white_80));
            }
            CornerImageView imageView = holder.getView(R.id.iv_image);
            boolean valid = ActivityCompatHelper.assertValidRequest(this.getContext());
            if (valid) {
                ImageLoader.loadRoundedImage(imageView, this.getContext(), item.getStyleImage(), this.getContext().getResources().getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_10));
            }
        }
    }

    @Nullable
    public final DrawStyleBean getSelectedStyle() {
        // Starts from a new empty bean, which is returned when no item's id matches. An empty data
        // list also returns this fallback.
        DrawStyleBean selectedStyleBean = new DrawStyleBean();
        for (DrawStyleBean drawStyleBean : getData()) {
            // The loop does not stop at a match, so with duplicate ids the last matching item
            // wins. With selectedStyleId at 0, an item whose id is 0 matches.
            if (drawStyleBean.getDrawStyleId() == this.selectedStyleId) {
                selectedStyleBean = drawStyleBean;
            }
        }
        return selectedStyleBean;
    }
}
