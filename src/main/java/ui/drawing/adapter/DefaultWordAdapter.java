package ui.drawing.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneza.huitun.R;
import com.alneza.huitun.bean.DefaultWordBean;

import js.l0_2;

public final class DefaultWordAdapter extends x7.f_2<DefaultWordBean, BaseViewHolder> {
    public DefaultWordAdapter() {
        super(R.layout.item_art_text_common, null, 2, null);
    }

    @Override
    public void X(@mv.d_2 BaseViewHolder holder, @mv.d_2 DefaultWordBean item) {
        l0_2.p(holder, "holder");
        l0_2.p(item, "item");
        holder.setText(R.id.tv_name, item.getDefaultWord());
        // The delete icon is hidden on every row, so this list only displays the default words.
        holder.setGone(R.id.iv_delete, true);
    }
}
