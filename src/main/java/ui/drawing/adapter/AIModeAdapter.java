/*
 * Binds DrawStyleBean items into a single-selection list. The row whose position equals
 * selectedIndex shows its selection view, and every other row hides it. Each row also shows the
 * style's name, description and background, plus a VIP badge only when isVipExclusive() is 1.
 */
package ui.drawing.adapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneza.huitun.R;
import com.alneza.huitun.bean.DrawStyleBean;

import com.zt.commonlib.ext.None;
import com.zt.commonlib.ext.Option;
import com.zt.commonlib.ext.Some;

import kotlin.jvm.internal.Intrinsics;

import kotlin.NoWhenBranchMatchedException;

public final class AIModeAdapter extends BaseQuickAdapter<DrawStyleBean, BaseViewHolder> {
    /**
     * Starts at 0, so the first row draws as selected until a new index is set. Writing this
     * public field directly skips the redraw that setSelectedIndex does.
     */
    public int selectedIndex;

    public AIModeAdapter() {
        super(R.layout.item_ai_draw_create_text_mode);
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Rebinds every row, because both the previously selected row and the new one must change
        // their selection view.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull DrawStyleBean item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        if (this.selectedIndex == getItemPosition(item)) {
            holder.setGone(R.id.view_select, false);
        } else {
            holder.setGone(R.id.view_select, true);
        }
        holder.setText(R.id.tv_name, item.getStyleName())
                .setText(R.id.tv_subtitle, item.getStyleDesc())
                .setBackgroundResource(R.id.layout_bg, item.getBackgroundMipmap());
        Option option;
        if (item.isVipExclusive() == 1) {
            BaseViewHolder vipHolder = holder.setGone(R.id.iv_vip, false);
            option = new Some<>(vipHolder);
        } else {
            option = None.INSTANCE;
        }
        // Building the Some already showed the VIP badge, so this match only reads the holder
        // back. Only the None case has work left, which is hiding the badge.
        if (option instanceof Some) {
            ((Some) option).getValue();
        } else if (Intrinsics.areEqual(option, None.INSTANCE)) {
            holder.setGone(R.id.iv_vip, true);
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }
}
