/*
 * Binds style items into cards whose palette height depends on the type given at construction. A
 * style with an empty style image is drawn by stacking a background image and an avatar image,
 * both taken from its JSON config. Otherwise its single style image is loaded through Glide with
 * an o_2 transformation, and the background view is hidden.
 */
package com.alneza.huitun.ui.main.fragment.home.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.q1_2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneza.huitun.R;
import com.alneza.huitun.bean.DrawStyleBean;

import ext.BooleanExt;
import ext.DensityExt;
import ext.Otherwise;
import ext.WithData;

import g8.e_2;

import glide.GlideApp;

import i7.o_2;

import image.ImageViewExt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class HomeItemCaseOneAdapter extends BaseQuickAdapter<DrawStyleBean, BaseViewHolder> implements e_2 {
    private int imageHight;
    private int imageHight2;
    private int imageWidth;
    /**
     * Chooses the palette height in convert: 1 selects imageHight2 and 2 selects imageHight.
     */
    private final int type;

    public HomeItemCaseOneAdapter(int type) {
        super(R.layout.item_creation_home_item_one, null);
        this.type = type;
        // Subtracts dp2px(8) and twice dp2px(10) from q1_2.d(), then halves. With values 1080, 24
        // and 30: (1080 - 24 - 60) / 2 = 498.
        this.imageWidth = (int) ((q1_2.d() - DensityExt.dp2px(8.0f) - DensityExt.dp2px(10.0f) * 2) / 2.0f);
        // Dividing by 1.7777 gives a short, roughly 16:9 card, for example 498 / 1.7777 = 280.1,
        // stored as 280. Dividing by 0.5625 gives a tall card: 498 / 0.5625 = 885.3, stored as
        // 885.
        this.imageHight = (int) (this.imageWidth / 1.7777f);
        this.imageHight2 = (int) (this.imageWidth / 0.5625f);
    }

    public final int getType() {
        return this.type;
    }

    @Override
    public void convert(BaseViewHolder holder, final DrawStyleBean item) {
        View layout_creation_palette = (FrameLayout) holder.getView(R.id.layout_creation_palette);
        int i = this.type;
        // Any type other than 1 or 2 leaves the layout's own height unchanged.
        if (i == 1) {
            layout_creation_palette.getLayoutParams().height = this.imageHight2;
        } else if (i == 2) {
            layout_creation_palette.getLayoutParams().height = this.imageHight;
        }
        BooleanExt result;
        if (item.getStyleImage().length() == 0) {
            // no ready-made style image: compose it from the configured background and avatar layers
            holder.setGone(R.id.iv_creation_detail_background, false);
            // The config is parsed again on every bind, and its getters are called on the result
            // straight away.
            DrawStyleBean.StyleConfigData styleConfigData = JSON.parseObject(item.getStyleConfigData(),
                    new TypeReference<DrawStyleBean.StyleConfigData>() {
                    });
            ImageViewExt.loadUrl((ImageView) holder.getView(R.id.iv_creation_detail_background), getContext(), styleConfigData.getBackgroundDrawStyleImage(), 0, null, null, 28, null);
            ImageViewExt.loadUrl((ImageView) holder.getView(R.id.iv_creation_detail), getContext(), styleConfigData.getAvatarDrawStyleImage(), 0, null, null, 28, null);
            Unit unit = Unit.INSTANCE;
            result = new WithData<>(unit);
        } else {
            result = Otherwise.INSTANCE;
        }
        // The WithData case has already loaded both layers above, so only the Otherwise case acts
        // here.
        if (result instanceof WithData) {
            ((WithData) result).getData();
        } else {
            if (!Intrinsics.areEqual(result, Otherwise.INSTANCE)) {
                throw new NoWhenBranchMatchedException();
            }
            // Hides the background layer, which an earlier bind of this recycled holder may have
            // shown.
            holder.setGone(R.id.iv_creation_detail_background, true);
            o_2 transformation = new o_2();
            GlideApp.with(getContext()).load(item.getStyleImage()).B0(transformation).A0(x6.l_2.class, new x6.o_2(transformation))
                    .into((ImageView) holder.getView(R.id.iv_creation_detail));
        }
    }
}
