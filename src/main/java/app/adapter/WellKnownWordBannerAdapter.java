/*
 * Binds each banner page from its bean, setting an author line prefixed with a double dash and the
 * word text. A null bean shows the text null in both fields through string conversion, and a null
 * holder leaves the page unbound.
 */
package app.adapter;

import com.alneza.huitun.R;
import com.alneza.huitun.bean.WellKnownWordBean;

import androidx.annotation.Nullable;

import com.zhpan.bannerview.BaseViewHolder;

public final class WellKnownWordBannerAdapter extends com.zhpan.bannerview.BaseBannerAdapter<WellKnownWordBean> {
    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_well_known_word;
    }

    @Override
    protected void bindData(@Nullable BaseViewHolder<WellKnownWordBean> holder, @Nullable WellKnownWordBean data, int position, int pageSize) {
        if (holder != null) {
            holder.setText(R.id.tv_auther, "——" + (data != null ? data.getWkPersonName() : null));
        }

        if (holder != null) {

            holder.setText(R.id.tv_title,  String.valueOf(data != null ? data.getWkWord() : null));
        }
    }
}
