/*
 * Binds ArtisticDetailBean items into the same fixed-size, three-column cards as the draft box,
 * but draws position 0 as a drafts summary card and every later position as a published work. The
 * summary card shows the drafts label with the item's draft count and its cover image or a draft
 * background. A work card shows a popularity count and the work image. Edit mode works as in the
 * draft box: toggling it off clears every item's selection, and every row rebinds.
 */
package ui.drawing.adapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.BaseQuickAdapter;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.util.DensityUtils;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneza.huitun.R;
import com.alneza.huitun.bean.ArtisticDetailBean;

import image.ImageLoader;

import kotlin.jvm.internal.Intrinsics;

public final class AiDrawWorksListAdapter extends BaseQuickAdapter<ArtisticDetailBean, BaseViewHolder> implements LoadMoreModule {
    public int itemWidth;
    public int itemHeight;
    public boolean editMode;

    public AiDrawWorksListAdapter() {
        super(R.layout.item_ai_draw_works_list);
        this.itemWidth = (int) ((ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(18.0F)) / 3.0F);
        // Height is width divided by 0.75, a 3:4 card. A 342 px width gives 456 px.
        this.itemHeight = (int) (this.itemWidth / 0.75F);
    }

    public final boolean getEditMode() {
        return this.editMode;
    }

    public final boolean toggleEditMode() {
        this.editMode = !this.editMode;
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
        ImageView imageView2 = (ImageView) holder.getView(R.id.iv_work_type);
        TextView textView = (TextView) holder.getView(R.id.tv_count);
        ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
        layoutParams.height = this.itemHeight;
        layoutParams.width = this.itemWidth;
        // The branch depends on the holder's layout position, not on the item, so whichever item
        // is first in the data is drawn as the drafts card.
        if (holder.getLayoutPosition() == 0) {
            holder.setGone(R.id.layout_number, false);
            holder.setGone(R.id.iv_work_type, true);
            holder.setGone(R.id.iv_shadow, false);
            // The text is the drafts label, a colon, then the draft number, so a count of 3 ends
            // the text with ":3".
            textView.setText(getContext().getString(R.string.text_title_drafts) + ":" + item.getDraftNumber());
            // An empty or null image URL sets the draft background directly. Otherwise the loader
            // gets that same background as its placeholder.
            if (TextUtils.isEmpty(item.getWorkImage())) {
                imageView.setImageResource(R.mipmap.icon_video_list_draft_bg);
            } else {
                ImageLoader.loadImage(imageView, this.getContext(), item.getWorkImage(), R.mipmap.icon_video_list_draft_bg);
            }
        } else {
            // These two visibilities are the reverse of the summary branch, so a recycled summary
            // card is turned back into a work card on bind.
            holder.setGone(R.id.iv_work_type, false);
            holder.setGone(R.id.iv_shadow, true);

            // The count row hides only for a popularity of exactly 0. A null popularity leaves it
            // shown.
            if (item.getPopularity() != null && item.getPopularity() == 0) {
                holder.setGone(R.id.layout_number, true);
            } else {
                holder.setGone(R.id.layout_number, false);
            }
            imageView2.setImageResource(R.mipmap.icon_popularity_photo_list);
            textView.setText(String.valueOf(item.getPopularity()));

            ImageLoader.loadImage(imageView, getContext(), item.getWorkImage(), R.mipmap.icon_draw_img_placeholder);
        }
        // The select icon shows only in edit mode, checked or unchecked by the item's flag.
        holder.setGone(R.id.iv_select, !this.editMode);
        holder.setImageResource(R.id.iv_select, item.isEditSelect() ? R.mipmap.icon_mine_album_select : R.mipmap.icon_mine_album_unselect);
    }
}
