/*
 * Binds home type entries as a name plus a logo, preferring a remote logo URL over a bundled
 * drawable.
 */
package com.alneza.huitun.ui.main.fragment.home.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneza.huitun.R;

import image.ImageViewExt;

import model.HomeTypeItem;

public final class HomeItemTypeOneAdapter extends BaseQuickAdapter<HomeTypeItem, BaseViewHolder> {
    public HomeItemTypeOneAdapter() {
        super(R.layout.item_home_type_one_item, null);
    }

    @Override
    public void convert(BaseViewHolder holder, HomeTypeItem item) {
        holder.setText(R.id.tv_name, item.getName());
        ImageView imageView = (ImageView) holder.getView(R.id.iv_logo);
        // TextUtils.isEmpty treats both null and empty as empty. Such items fall back to the
        // resource id and return before any URL load.
        if (TextUtils.isEmpty(item.getLogoUrl())) {
            imageView.setImageResource(item.getLogoRes());
            return;
        }
        ImageViewExt.loadUrl(imageView, getContext(), item.getLogoUrl(), 0, null, null, 28, null);
    }
}
