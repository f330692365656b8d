package ui.drawing.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneza.huitun.R;
import com.alneza.huitun.bean.DrawStyleBean;

import ext.None;
import ext.Option;
import ext.Some;

import js.l0_2;
import js.r1_2;

import kotlin.NoWhenBranchMatchedException;

@r1_2({"SMAP\nAIModeAdapter.kt\nKotlin\n*S Kotlin\n*F\n+ 1 AIModeAdapter.kt\ncom/zbkj/huitun/ui/drawing/adapter/AIModeAdapter\n+ 2 BooleanExt.kt\ncom/zt/commonlib/ext/BooleanExtKt\n*L\n1#1,37:1\n12#2,4:38\n23#2,4:42\n*S KotlinDebug\n*F\n+ 1 AIModeAdapter.kt\ncom/zbkj/huitun/ui/drawing/adapter/AIModeAdapter\n*L\n31#1:38,4\n33#1:42,4\n*E\n"})
public final class AIModeAdapter extends x7.f_2<DrawStyleBean, BaseViewHolder> {
    public int selectedIndex;

    public AIModeAdapter() {
        super(R.layout.item_ai_draw_create_text_mode, null, 2, null);
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    // Rebinds every row so the old and new selection marks both redraw. selectedIndex starts at 0,
    // so the first match shows as selected until this is called.
    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public void X(@mv.d_2 BaseViewHolder holder, @mv.d_2 DrawStyleBean item) {
        l0_2.p(holder, "holder");
        l0_2.p(item, "item");
        // Rows are reused, so the mark is hidden here as well as shown, or a recycled row would
        // keep a stale selection.
        if (this.selectedIndex == z0(item)) {
            holder.setGone(R.id.view_select, false);
        } else {
            holder.setGone(R.id.view_select, true);
        }
        holder.setText(R.id.tv_name, item.getStyleName())
                .setText(R.id.tv_subtitle, item.getStyleDesc())
                .setBackgroundResource(R.id.layout_bg, item.getBackgroundMipmap());
        Option option;
        // Only a flag of exactly 1 shows the VIP badge. Any other value hides it in the None
        // branch below.
        if (item.isVipExclusive() == 1) {
            BaseViewHolder vipHolder = holder.setGone(R.id.iv_vip, false);
            option = new Some<>(vipHolder);
        } else {
            option = None.INSTANCE;
        }
        // The Option here is only ever Some or None, so the throw cannot be reached.
        if (option instanceof Some) {
            ((Some) option).getValue();
        } else if (l0_2.g(option, None.INSTANCE)) {
            holder.setGone(R.id.iv_vip, true);
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }
}
