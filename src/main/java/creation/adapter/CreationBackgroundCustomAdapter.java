/*
 * Shows user works as square background tiles, where the tile at position 0 is always an upload
 * entry and the rest show each item's work image. Unlike the style grid, selection is keyed on
 * getDrawWorkId even though the field is named selectedDrawStyleId. setSelectedId stores that id
 * and rebinds all rows, and getSelectedBean finds the item with the same work id.
 */
package creation.adapter;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneza.huitun.R;
import com.alneza.huitun.bean.DrawStyleBean;

import app.util.DensityUtils;

import image.ImageLoader;

public final class CreationBackgroundCustomAdapter extends BaseQuickAdapter<DrawStyleBean, BaseViewHolder> implements LoadMoreModule {
    /**
     * Holds a draw work id, not a style id; it is matched against getDrawWorkId in convert and
     * getSelectedBean.
     */
    public long selectedDrawStyleId;
    /**
     * Same 3-column square sizing, e.g. (1080 - 48 - 120) / 3 = 304 when the screen is 1080 px wide at
     * density 3.
     */
    public int itemSize = (int) ((ScreenUtils.getScreenWidth() - DensityUtils.dp2px(8.0f) * 2 - DensityUtils.dp2px(20.0f) * 2) / 3.0f);

    public CreationBackgroundCustomAdapter() {
        super(R.layout.item_creation_background);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DrawStyleBean drawStyleBean) {
        ViewGroup.LayoutParams layoutParams = ((FrameLayout) baseViewHolder.getView(R.id.layout_background)).getLayoutParams();
        int i = this.itemSize;
        layoutParams.height = i;
        layoutParams.width = i;
        // The first item is the upload entry
        if (baseViewHolder.getLayoutPosition() == 0) {
            ImageLoader.loadResource((ImageView) baseViewHolder.getView(R.id.iv_creation_background), getContext(), R.mipmap.icon_live_background_image_upload);
            baseViewHolder.setGone(R.id.view_creation_background_select, true);
            baseViewHolder.setGone(R.id.iv_creation_background_select, true);
            return;
        }
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.iv_creation_background);
        Context context = getContext();
        String workImage = drawStyleBean.getWorkImage();
        ImageLoader.loadRoundedImage(imageView, context, workImage, DensityUtils.dp2px(6.0f), R.mipmap.icon_background_square_placeholder);
        // Selection views are set in both branches so a reused holder drops a marker left from an
        // earlier item.
        if (drawStyleBean.getDrawWorkId() == this.selectedDrawStyleId) {
            baseViewHolder.setGone(R.id.view_creation_background_select, false);
            baseViewHolder.setGone(R.id.iv_creation_background_select, false);
            return;
        }
        baseViewHolder.setGone(R.id.view_creation_background_select, true);
        baseViewHolder.setGone(R.id.iv_creation_background_select, true);
    }

    public final DrawStyleBean getSelectedBean() {
        // Returns the last item whose work id matches, the item at index 0 included, or a new
        // empty DrawStyleBean when nothing matches.
        DrawStyleBean drawStyleBean = new DrawStyleBean();
        for (DrawStyleBean drawStyleBean2 : getData()) {
            if (drawStyleBean2.getDrawWorkId() == this.selectedDrawStyleId) {
                drawStyleBean = drawStyleBean2;
            }
        }
        return drawStyleBean;
    }

    public final void setSelectedId(long selectedId) {
        this.selectedDrawStyleId = selectedId;
        // Rebinds every row so the marker follows the new id.
        notifyDataSetChanged();
    }
}
