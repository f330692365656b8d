/*
 * Binds the user's live avatar entries into a two-column grid of portrait cards. Adapter position
 * 0 is a create entry that shows a fixed icon and hides the name, more button, shadow and
 * background. Other positions show the name and two images taken from the item's avatar and
 * background styles. Each image is loaded only when its style image is non-empty and is cleared
 * otherwise. Views are shown or hidden on every bind because a recycled holder may come from the
 * other kind of position.
 */
package adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneza.huitun.R;
import com.alneza.huitun.bean.DrawStyleBean;
import com.alneza.huitun.bean.LiveResourceBean;

import image.ImageLoader;

import app.util.DensityUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

public final class DigitalMineLiveAdapter extends BaseQuickAdapter<LiveResourceBean, BaseViewHolder> implements LoadMoreModule {
    // Two columns: screen width minus the column gap and both side margins.
    public int itemWidth = (int) ((ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(10.0f) - DensityUtils.dpToPx(20.0f) * 2) / 2.0f);
    /**
     * Field initializers run in order, so itemWidth is already set here. Dividing by 0.745 makes
     * the card taller than wide: a width of 500 gives a height of 671.
     */
    public int itemHeight = (int) (this.itemWidth / 0.745f);

    public DigitalMineLiveAdapter() {
        super(R.layout.item_digital_mine_live);
    }

    @Override
    protected void convert(BaseViewHolder holder, LiveResourceBean item) {
        ((CardView) holder.getView(R.id.layout_digital_cardview)).getLayoutParams().height = this.itemHeight;
        // Position 0 is the entry for creating a new live avatar.
        if (holder.getLayoutPosition() == 0) {
            holder.setGone(R.id.iv_digital_more, true);
            holder.setGone(R.id.tv_digital_name, true);
            holder.setGone(R.id.layout_shadow, true);
            holder.setGone(R.id.imageView_background, true);
            ((ImageView) holder.getView(R.id.imageView)).setImageResource(R.mipmap.icon_digital_mine_live);
            return;
        }
        // Shows again the views that position 0 hides, in case this holder was last bound there.
        holder.setGone(R.id.iv_digital_more, false);
        holder.setGone(R.id.tv_digital_name, false);
        holder.setGone(R.id.layout_shadow, false);
        holder.setGone(R.id.imageView_background, false);
        holder.setText(R.id.tv_digital_name, item.getItemName());
        // Reads the avatar style image null-safely; a null style or a null image leaves it null.
        CharSequence styleImage = null;
        CharSequence styleImage2 = null;
        if (item.getAvatarDrawStyleBean() == null) {
            styleImage = null;
        } else {
            DrawStyleBean avatarDrawStyleBean = item.getAvatarDrawStyleBean();
            if (avatarDrawStyleBean != null) {
                styleImage2 = avatarDrawStyleBean.getStyleImage();
            }
            styleImage = styleImage2;
        }
        CharSequence styleImage3 = styleImage;
        // Loads only a non-empty image; otherwise the view is cleared so a recycled holder does
        // not keep the previous item's picture.
        if (!(styleImage3 == null || styleImage3.length() == 0)) {
            ImageView imageView = (ImageView) holder.getView(R.id.imageView);
            Context context = getContext();
            DrawStyleBean avatarDrawStyleBean2 = item.getAvatarDrawStyleBean();
            ImageLoader.loadImage(imageView, context, avatarDrawStyleBean2 != null ? avatarDrawStyleBean2.getStyleImage() : null);
        } else {
            holder.setImageDrawable(R.id.imageView, null);
        }
        CharSequence backgroundImage = null;
        DrawStyleBean backgroundDrawStyleBean = item.getBackgroundDrawStyleBean();
        if (backgroundDrawStyleBean != null) {
            backgroundImage = backgroundDrawStyleBean.getStyleImage();
        }
        CharSequence charSequence = backgroundImage;
        // With no background style image, the background is cleared and no load is made.
        if (charSequence == null || charSequence.length() == 0) {
            holder.setImageDrawable(R.id.imageView_background, null);
            return;
        }
        ImageView imageView2 = (ImageView) holder.getView(R.id.imageView_background);
        Context context = getContext();
        DrawStyleBean backgroundDrawStyleBean2 = item.getBackgroundDrawStyleBean();
        ImageLoader.loadImage(imageView2, context, backgroundDrawStyleBean2 != null ? backgroundDrawStyleBean2.getStyleImage() : null);
    }
}
