/*
 * Binds DrawStyleBean items into a row of style thumbnails in which an item with drawStyleId 0
 * acts as a "more" entry rather than a real style. That entry shows the more label in dimmed
 * white, hides the VIP and selection marks, and uses a fixed thumbnail. A real style shows its
 * name, a VIP badge when isVipExclusive() is 1, and a selection mark with a full-white name when
 * isCheck() is true. The adapter keeps no selection state of its own and reads each item's check
 * flag on every bind.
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

public final class AiDrawTextStyleAdapter extends BaseQuickAdapter<DrawStyleBean, BaseViewHolder> implements LoadMoreModule {
    public AiDrawTextStyleAdapter() {
        super(R.layout.item_ai_draw_create_text_style);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull DrawStyleBean item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        // The zero-id check comes first, so the more entry never reads the item's name, VIP or
        // check fields.
        if (item.getDrawStyleId() == 0L) {
            holder.setText(R.id.tv_name, R.string.text_btn_more);
            holder.setTextColor(R.id.tv_name, ColorUtils.getColor(R.color.color_white_80));
            holder.setGone(R.id.iv_vip_status, true);
            holder.setGone(R.id.select_view, true);
            CornerImageView imageView = holder.getView(R.id.iv_image);
            // The fixed thumbnail is guarded by the same context check as the real-style image
            // below.
            boolean valid = ActivityCompatHelper.assertValidRequest(getContext());
            if (valid) {
                imageView.setImageResource(R.mipmap.icon_style_thumb);
            }
        } else {
            holder.setText(R.id.tv_name, item.getStyleName());
            // setGone(true) hides the badge, so it shows only for a value of exactly 1 and stays
            // hidden for any other value.
            holder.setGone(R.id.iv_vip_status, item.isVipExclusive() != 1);
            if (item.isCheck()) {
                holder.setGone(R.id.select_view, false);
                holder.setTextColor(R.id.tv_name, ColorUtils.getColor(R.color.color_white));
            } else {
                holder.setGone(R.id.select_view, true);
                holder.setTextColor(R.id.tv_name, ColorUtils.getColor(R.color.color_white_80));
            }
            CornerImageView imageView = holder.getView(R.id.iv_image);
            // The image loads only when assertValidRequest passes for getContext(). Otherwise the reused
            // view keeps its old image.
            boolean valid = ActivityCompatHelper.assertValidRequest(this.getContext());
            if (valid) {
                // The corner radius is the dp_10 dimension converted to pixels for the current
                // display.
                ImageLoader.loadRoundedImage(imageView, this.getContext(), item.getStyleImage(), this.getContext().getResources().getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_10));
            }
        }
    }
}
