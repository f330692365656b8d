/*
 * Shows each DefaultWordBean's default word in the shared text-chip layout and always hides that
 * layout's delete icon. These rows therefore show no delete control from this binding.
 */
package ui.drawing.adapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneza.huitun.R;
import com.alneza.huitun.bean.DefaultWordBean;

import kotlin.jvm.internal.Intrinsics;

public final class DefaultWordAdapter extends BaseQuickAdapter<DefaultWordBean, BaseViewHolder> {
    public DefaultWordAdapter() {
        super(R.layout.item_art_text_common);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull DefaultWordBean item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        holder.setText(R.id.tv_name, item.getDefaultWord());
        holder.setGone(R.id.iv_delete, true);
    }
}
