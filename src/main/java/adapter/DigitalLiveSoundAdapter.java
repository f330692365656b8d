/*
 * Binds live sound resources into a two-column grid of square cells. Adapter position 0 is an add
 * entry that shows how many more uploads fit, and every other position shows one sound. An item
 * with status 200 gets the main layout with its duration, and any other status, including null,
 * gets the alternate layout without one. Selection is held only as selectedItemId:
 * setSelectedItemId stores it and rebinds the list, convert highlights the cell whose
 * soundLiveItemId matches it, and getSelectedItem looks the matching bean up again.
 */
package adapter;

import android.widget.FrameLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneza.huitun.R;
import com.alneza.huitun.bean.LiveResourceBean;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.TimeZone;

import app.util.DensityUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

public final class DigitalLiveSoundAdapter extends BaseQuickAdapter<LiveResourceBean, BaseViewHolder> implements LoadMoreModule {
    public int itemWidth;
    public int itemHeight;

    /**
     * Starts at 0. An item is highlighted only when its non-null soundLiveItemId equals this
     * value, so an item with a null id never matches.
     */
    public long selectedItemId;

    /**
     * The formatter treats the duration as milliseconds, and minutes roll over at 60: 95000 shows
     * "01:35", but 3,700,000 shows "01:40" because the hour is dropped.
     */
    public final SimpleDateFormat durationFormat = new SimpleDateFormat("mm:ss");

    public DigitalLiveSoundAdapter() {
        super(R.layout.item_digital_live_sound);
        // Without UTC, the device's zone offset would be added to the duration, which changes the
        // minutes in zones whose offset is not a whole hour.
        this.durationFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        // Two square columns: screen width minus the column gap and both side margins.
        this.itemWidth = (int) ((ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(12.0f) - DensityUtils.dpToPx(20.0f) * 2) / 2.0f);
        // Set equal to the width so each cell is square.
        this.itemHeight = this.itemWidth;
    }

    @Override
    protected void convert(BaseViewHolder holder, LiveResourceBean item) {
        ((FrameLayout) holder.getView(R.id.layout_root)).getLayoutParams().height = this.itemHeight;
        // Position 0 is the "add" entry showing how many uploads are left.
        if (holder.getLayoutPosition() == 0) {
            holder.setGone(R.id.layout_sound, true);
            holder.setGone(R.id.layout_sound2, true);
            holder.setGone(R.id.layout_add, false);
            // The remaining count is 201 minus the adapter's item count, so a count of 11 shows
            // 190.
            holder.setText(R.id.tv_add_residue, getContext().getResources().getString(R.string.text_can_upload) + (201 - getItemCount()));
            return;
        }
        Integer itemStatus = item.getItemStatus();
        // Items whose status is not 200 use the alternate layout.
        if (itemStatus == null || itemStatus.intValue() != 200) {
            holder.setGone(R.id.layout_sound, true);
            holder.setGone(R.id.layout_sound2, false);
            holder.setGone(R.id.layout_add, true);
            holder.setText(R.id.tv_digital_name2, item.getItemName());
            int sortViewId = R.id.tv_sort2;
            // The position is zero-padded to at least two digits, so position 3 shows "03" and 123
            // stays "123". Numbering starts at 01 because the add entry holds position 0.
            String format = String.format("%1$02d", Arrays.copyOf(new Object[]{Integer.valueOf(holder.getLayoutPosition())}, 1));
            holder.setText(sortViewId, " " + format + " ");
            long selectedId = this.selectedItemId;
            Long soundLiveItemId = item.getSoundLiveItemId();
            // Only a matching non-null id gets the selected border drawable. The return leaves the
            // duration unset, because this layout has no duration view.
            if (soundLiveItemId == null || selectedId != soundLiveItemId.longValue()) {
                holder.setBackgroundResource(R.id.layout_sound2, R.drawable.shape_bg_000000_r5_border_4d4d4d);
                return;
            } else {
                holder.setBackgroundResource(R.id.layout_sound2, R.drawable.shape_bg_000000_r5_border_7948ea);
                return;
            }
        }
        // Status 200 uses the main layout, with the same numbering and highlight rule plus the
        // duration.
        holder.setGone(R.id.layout_sound, false);
        holder.setGone(R.id.layout_sound2, true);
        holder.setGone(R.id.layout_add, true);
        holder.setText(R.id.tv_digital_name, item.getItemName());
        int sortViewId2 = R.id.tv_sort;
        String format2 = String.format("%1$02d", Arrays.copyOf(new Object[]{Integer.valueOf(holder.getLayoutPosition())}, 1));
        holder.setText(sortViewId2, " " + format2 + " ");
        long selectedId2 = this.selectedItemId;
        Long soundLiveItemId2 = item.getSoundLiveItemId();
        if (soundLiveItemId2 == null || selectedId2 != soundLiveItemId2.longValue()) {
            holder.setBackgroundResource(R.id.layout_sound, R.drawable.shape_bg_2d3039_r5_border_4d4d4d);
        } else {
            holder.setBackgroundResource(R.id.layout_sound, R.drawable.shape_bg_2d3039_r5_border_7948ea);
        }
        holder.setText(R.id.tv_digital_time, this.durationFormat.format(item.getItemDuration()).toString());
    }

    /**
     * Scans every item without stopping, so with duplicate ids the last match wins. With no match
     * it returns a new empty bean rather than null.
     */
    public final LiveResourceBean getSelectedItem() {
        LiveResourceBean liveResourceBean = new LiveResourceBean();
        for (LiveResourceBean liveResourceBean2 : getData()) {
            Long soundLiveItemId = liveResourceBean2.getSoundLiveItemId();
            long selectedId = this.selectedItemId;
            if (soundLiveItemId != null && soundLiveItemId.longValue() == selectedId) {
                liveResourceBean = liveResourceBean2;
            }
        }
        return liveResourceBean;
    }

    public final void setSelectedItemId(long selectedItemId) {
        this.selectedItemId = selectedItemId;
        // Rebinds every row so that both the previously selected cell and the newly selected one
        // redraw their borders.
        notifyDataSetChanged();
    }
}
