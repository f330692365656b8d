/*
 * Binds background video resources into a three-column grid of square cells, with position 0 as
 * the upload entry showing a fixed icon. Other positions show the thumbnail with rounded corners,
 * a play icon and a sequence number. When the item's check flag is set, they also show the
 * selection overlay and check icon.
 */
package adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneza.huitun.R;
import com.alneza.huitun.bean.lite.ResourceRoomBean;

import java.util.Arrays;

import image.ImageLoader;

import app.util.DensityUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

public final class LiveBackgroundVideoAdapter extends BaseQuickAdapter<ResourceRoomBean, BaseViewHolder> implements LoadMoreModule {
    /**
     * Cell side in pixels, computed once in the constructor. On a 1080-pixel screen at 3 pixels
     * per dp this is 304.
     */
    public int itemSize;

    public LiveBackgroundVideoAdapter() {
        super(R.layout.item_live_background_video);
        // Three square columns: screen width minus two gaps and both side margins.
        this.itemSize = (int) ((ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(8.0f) * 2 - DensityUtils.dpToPx(20.0f) * 2) / 3.0f);
    }

    @Override
    protected void convert(BaseViewHolder holder, ResourceRoomBean item) {
        ViewGroup.LayoutParams layoutParams = ((FrameLayout) holder.getView(R.id.layout_background)).getLayoutParams();
        layoutParams.width = this.itemSize;
        layoutParams.height = this.itemSize;
        // Position 0 is the upload entry.
        if (holder.getLayoutPosition() == 0) {
            ImageLoader.loadResource((ImageView) holder.getView(R.id.iv_creation_background), getContext(), R.mipmap.icon_live_background_video_upload);
            holder.setGone(R.id.view_creation_background_select, true);
            holder.setGone(R.id.iv_creation_background_select, true);
            // The upload entry also hides the play icon and the number, so the binds for other
            // positions must show them again.
            holder.setGone(R.id.iv_video_player, true);
            holder.setGone(R.id.tv_sort, true);
            return;
        }
        holder.setGone(R.id.iv_video_player, false);
        holder.setGone(R.id.tv_sort, false);
        int sortViewId = R.id.tv_sort;
        // Zero-padded to two digits, so position 1 shows "01". Numbering starts at 01 because the
        // upload entry holds position 0.
        String format = String.format("%1$02d", Arrays.copyOf(new Object[]{Integer.valueOf(holder.getLayoutPosition())}, 1));
        holder.setText(sortViewId, format);
        ImageLoader.loadRoundedImage((ImageView) holder.getView(R.id.iv_creation_background), getContext(), item.getThumbnailPath(), DensityUtils.dpToPx(6.0f));
        // Selection comes only from the item's flag, and the two selection views are always shown
        // or hidden together.
        if (item.isCheck()) {
            holder.setGone(R.id.view_creation_background_select, false);
            holder.setGone(R.id.iv_creation_background_select, false);
            return;
        }
        holder.setGone(R.id.view_creation_background_select, true);
        holder.setGone(R.id.iv_creation_background_select, true);
    }
}
