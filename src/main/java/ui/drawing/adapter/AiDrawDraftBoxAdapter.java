/*
 * Binds ArtisticDetailBean items into a three-column grid of fixed-size draft cards with a
 * multi-select edit mode. The constructor computes the card size once, and each bind applies it to
 * the card. toggleEditMode flips the mode, clears every item's selection when leaving it, and
 * rebinds the whole list so every card shows or hides its select icon. Within a row, the select
 * icon's image follows the item's isEditSelect flag, and a same-style badge follows its source
 * flag.
 */
package ui.drawing.adapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.BaseQuickAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import app.util.DensityUtils;
import com.zt.commonlib.ext.None;
import com.zt.commonlib.ext.Option;
import com.zt.commonlib.ext.Some;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneza.huitun.R;
import com.alneza.huitun.bean.ArtisticDetailBean;

import image.ImageLoader;

import kotlin.jvm.internal.Intrinsics;

import kotlin.NoWhenBranchMatchedException;

public final class AiDrawDraftBoxAdapter extends BaseQuickAdapter<ArtisticDetailBean, BaseViewHolder> implements LoadMoreModule {
    public int itemWidth;
    public int itemHeight;
    public boolean editMode;

    public AiDrawDraftBoxAdapter() {
        super(R.layout.item_ai_draw_draft_box);
        // Three columns share the width from ScreenUtils.getScreenWidth() minus 18dp. For example, 1080 px minus 54 px
        // (18dp at density 3) gives 1026, so each card is 342 px wide.
        this.itemWidth = (int) ((ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(18.0F)) / 3.0F);
        // Height is width divided by 0.75, which gives a 3:4 card. The 342 px width from the
        // example above becomes 456 px tall.
        this.itemHeight = (int) (this.itemWidth / 0.75F);
    }

    public final boolean getEditMode() {
        return this.editMode;
    }

    /**
     * Returns the mode after the flip, which is true when edit mode has just been entered.
     */
    public final boolean toggleEditMode() {
        this.editMode = !this.editMode;
        // Selections are cleared only when leaving edit mode, so entering it again starts with
        // nothing selected. On entering, the existing flags are left as they are.
        if (!this.editMode) {
            for (ArtisticDetailBean bean : getData()) {
                bean.setEditSelect(false);
            }
        }
        notifyDataSetChanged();
        return this.editMode;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull ArtisticDetailBean item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        CardView cardView = (CardView) holder.getView(R.id.layout_main);
        ImageView imageView = (ImageView) holder.getView(R.id.iv_collect);
        ImageView sameStyleView = holder.getView(R.id.iv_same);
        // The card's own params object is edited in place, so every recycled card is reset to the
        // fixed size on each bind.
        ViewGroup.LayoutParams paramsInstance = cardView.getLayoutParams();
        paramsInstance.height = this.itemHeight;
        paramsInstance.width = this.itemWidth;
        ImageLoader.loadImage(imageView, getContext(), item.getWorkImage(), 0);
        Option option1;
        if (this.editMode) {
            BaseViewHolder selectHolder = holder.setGone(R.id.iv_select, false);
            option1 = new Some<>(selectHolder);
        } else {
            option1 = None.INSTANCE;
        }
        // As in each Option pair here, building the Some already showed the select icon, so the
        // match only has to hide it in the None case.
        if (option1 instanceof Some) {
            ((Some) option1).getValue();
        } else if (Intrinsics.areEqual(option1, None.INSTANCE)) {
            holder.setGone(R.id.iv_select, true);
        } else {
            throw new NoWhenBranchMatchedException();
        }
        Option option2;
        // The checked or unchecked image is set whether or not the icon is currently visible, so
        // it already matches the item when edit mode turns on.
        if (item.isEditSelect()) {
            BaseViewHolder selectHolder = holder.setImageResource(R.id.iv_select, R.mipmap.icon_mine_album_select);
            option2 = new Some<>(selectHolder);
        } else {
            option2 = None.INSTANCE;
        }
        if (option2 instanceof Some) {
            ((Some) option2).getValue();
        } else if (Intrinsics.areEqual(option2, None.INSTANCE)) {
            holder.setImageResource(R.id.iv_select, R.mipmap.icon_mine_album_unselect);
        } else {
            throw new NoWhenBranchMatchedException();
        }
        Option option3;
        // A source flag of 0 hides the same-style badge. Any other value shows it.
        if (item.getIsSameStyleSource() == 0) {
            option3 = new Some<>(View.GONE);
        } else {
            option3 = None.INSTANCE;
        }
        int visibility;
        // The Some case carries View.GONE as a boxed Integer and unboxes it through Number. None
        // falls back to View.VISIBLE.
        if (option3 instanceof Some) {
            Object value1 = ((Some) option3).getValue();
            visibility = ((Number) value1).intValue();
        } else {
            if (!Intrinsics.areEqual(option3, None.INSTANCE)) {
                throw new NoWhenBranchMatchedException();
            }
            visibility = View.VISIBLE;
        }

        sameStyleView.setVisibility(visibility);
    }
}
