package app.adapter;

import com.alneza.huitun.R;
import com.alneza.huitun.bean.WellKnownWordBean;

import androidx.annotation.Nullable;

import vl.d_2;

public final class WellKnownWordBannerAdapter extends com.zhpan.bannerview.a_2<WellKnownWordBean> {
    @Override
    public int A(int viewType) {
        // Every page uses the same layout whatever the view type.
        return R.layout.item_well_known_word;
    }

    @Override
    public void y(@Nullable d_2<WellKnownWordBean> holder, @Nullable WellKnownWordBean data, int position, int pageSize) {
        if (holder != null) {
            // A null bean still binds; concatenation and String.valueOf show the text null.
            holder.j(R.id.tv_auther, "——" + (data != null ? data.getWkPersonName() : null));
        }

        if (holder != null) {

            holder.j(R.id.tv_title,  String.valueOf(data != null ? data.getWkWord() : null));
        }
    }
}
