/*
 * Binds creation items into grid cards of one fixed height, loading each cover with Glide and
 * showing a status row for the creation's result. The card height is computed once in the
 * constructor and reused on every bind. The scale type is chosen from the cover's shape when it
 * first loads and stored back on the item as locationHeight. Later binds of the same item can then
 * set the scale type before the image arrives.
 */
package com.alneza.huitun.ui.main.fragment.home.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.blankj.utilcode.util.q1_2;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneza.huitun.R;
import com.alneza.huitun.bean.ArtisticDetailBean;

import ext.BlockExt;
import ext.DensityExt;

import g8.e_2;

import glide.GlideApp;

import kotlin.Unit;

public final class HomeCreationOneAdapter extends BaseQuickAdapter<ArtisticDetailBean, BaseViewHolder> implements e_2 {
    /**
     * Card height in pixels, shared by all rows.
     */
    private int imageHight;

    public HomeCreationOneAdapter() {
        super(R.layout.item_main_creation, null);
        // Subtracts dp2px(12) and twice dp2px(20) from q1_2.d(), halves and truncates the result,
        // then divides by 0.74, so the height is about 1.35 times that width. With values 1080, 36
        // and 60: (1080 - 36 - 120) / 2 = 462, and 462 / 0.74 = 624.3, which is stored as 624.
        this.imageHight = (int) (((int) ((q1_2.d() - DensityExt.dp2px(12.0f) - DensityExt.dp2px(20.0f) * 2) / 2.0f)) / 0.74f);
    }

    @Override
    public void convert(BaseViewHolder holder, final ArtisticDetailBean item) {
        CardView cardView = (CardView) holder.getView(R.id.layout_main);
        // Set on every bind because holders are reused between rows.
        cardView.getLayoutParams().height = this.imageHight;
        final ImageView imageView = (ImageView) holder.getView(R.id.iv_creation_detail);
        // setGone with false makes these views visible; the status branches below hide some of
        // them again.
        holder.setGone(R.id.btn_more, false);
        holder.setGone(R.id.tv_creation_time, false);
        holder.setGone(R.id.tv_creation_name, false);
        holder.setGone(R.id.layout_shadow, false);
        holder.setGone(R.id.layout_creation_status, false);
        holder.setText(R.id.tv_creation_time, item.getCreateTime());
        CharSequence workCoverImage = item.getWorkCoverImage();
        // A null or empty cover URL hides the image view (8 is GONE) and skips Glide; the 0 below
        // is VISIBLE.
        if (workCoverImage == null || workCoverImage.length() == 0) {
            imageView.setVisibility(8);
        } else {
            imageView.setVisibility(0);
            Integer locationHeight = item.getLocationHeight();
            // Applies a scale type remembered from an earlier load: 1 crops and 2 fits. Any other
            // value keeps whatever the recycled view already had.
            if (locationHeight != null && locationHeight.intValue() == 1) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                Integer locationHeight2 = item.getLocationHeight();
                if (locationHeight2 != null && locationHeight2.intValue() == 2) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
            }
            GlideApp.with(getContext()).load(item.getWorkCoverImage()).into(new CustomViewTarget<View, Drawable>(imageView) {
                @Override
                public void onResourceCleared(Drawable drawable) {
                    // Clears the drawable when Glide releases the resource, so a recycled view
                    // does not keep showing it.
                    imageView.setImageDrawable(null);
                }

                @Override
                public void onResourceLoading(Drawable drawable) {
                    super.onResourceLoading(drawable);
                }

                @Override
                public void onResourceReady(final Drawable resource, Transition<? super Drawable> transition) {
                    // Square covers count as portrait. An 800x800 image has height >= width, so it
                    // gets CENTER_CROP and stores 1. A cover 800 wide and 600 high gets FIT_CENTER
                    // and stores 2.
                    BlockExt.runBlock(() -> {
                        // portrait covers fill the card, landscape ones fit inside; remembered on the item for later binds
                        if (resource.getIntrinsicHeight() >= resource.getIntrinsicWidth()) {
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            item.setLocationHeight(1);
                        } else {
                            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            item.setLocationHeight(2);
                        }
                        imageView.setImageDrawable(resource);
                        return Unit.INSTANCE;
                    });
                }

                // A failed load is ignored; no error image is set here.
                @Override
                public void onLoadFailed(Drawable drawable) {
                }
            });
        }
        // 200 and 300 count as success and hide the status layout. 100, 101, 110, 120 and 121
        // count as in progress, 197 and 199 as failed. Any other value, including null, hides the
        // status layout.
        Integer workResultStatus = item.getWorkResultStatus();
        if ((workResultStatus == null || workResultStatus.intValue() != 200)
                && (workResultStatus == null || workResultStatus.intValue() != 300)) {
            if ((workResultStatus == null || workResultStatus.intValue() != 100)
                    && (workResultStatus == null || workResultStatus.intValue() != 101)
                    && (workResultStatus == null || workResultStatus.intValue() != 110)
                    && (workResultStatus == null || workResultStatus.intValue() != 120)
                    && (workResultStatus == null || workResultStatus.intValue() != 121)) {
                // 197 and 199 mark a failed creation
                if (workResultStatus != null && workResultStatus.intValue() == 197
                        || workResultStatus != null && workResultStatus.intValue() == 199) {
                    // Failed: shows the failure text, clears the cover image, and shows the status
                    // layout with only the fail icon.
                    holder.setText(R.id.tv_creation_name, getContext().getString(R.string.text_toast_creative_fail));
                    ((ImageView) holder.getView(R.id.iv_creation_detail)).setImageResource(0);
                    holder.setGone(R.id.layout_creation_status, false);
                    holder.setGone(R.id.iv_creation_fail, false);
                    holder.setGone(R.id.iv_creation_ing, true);
                } else {
                    holder.setGone(R.id.layout_creation_status, true);
                }
            } else {
                // In progress: shows the loading text with "..." appended, and shows the status
                // layout with only the in-progress icon.
                holder.setText(R.id.tv_creation_name, getContext().getString(R.string.text_create_loading) + "...");
                holder.setGone(R.id.layout_creation_status, false);
                holder.setGone(R.id.iv_creation_fail, true);
                holder.setGone(R.id.iv_creation_ing, false);
            }
        } else {
            // Success: the name view gets the success text and the status layout is hidden.
            holder.setText(R.id.tv_creation_name, getContext().getString(R.string.text_toast_creative_success));
            holder.setGone(R.id.layout_creation_status, true);
        }
    }
}
