/*
 * Shows background styles as a grid of square tiles, each with a rounded style image, and marks
 * the tile whose draw style id equals selectedDrawStyleId. A caller picks a tile through
 * setSelectedId, which stores the id and rebinds every row so convert moves the marker;
 * getSelectedBean then finds the chosen item in the adapter's data by the same id.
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

public final class CreationBackgroundAdapter extends BaseQuickAdapter<DrawStyleBean, BaseViewHolder> implements LoadMoreModule {
    /**
     * Compared against getDrawStyleId of each item; it is 0 until setSelectedId runs.
     */
    public long selectedDrawStyleId;
    /**
     * Three items per row with two 8dp and two 20dp gaps removed. If the screen is 1080 px wide at
     * density 3, this gives (1080 - 48 - 120) / 3 = 304.
     */
    public int itemSize = (int) ((ScreenUtils.getScreenWidth() - DensityUtils.dp2px(8.0f) * 2 - DensityUtils.dp2px(20.0f) * 2) / 3.0f);

    public CreationBackgroundAdapter() {
        super(R.layout.item_creation_background);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DrawStyleBean drawStyleBean) {
        // Width and height both get itemSize, so each cell is square whatever the layout file
        // says.
        ViewGroup.LayoutParams layoutParams = ((FrameLayout) baseViewHolder.getView(R.id.layout_background)).getLayoutParams();
        int i = this.itemSize;
        layoutParams.height = i;
        layoutParams.width = i;
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.iv_creation_background);
        Context context = getContext();
        String styleImage = drawStyleBean.getStyleImage();
        ImageLoader.loadRoundedImage(imageView, context, styleImage, DensityUtils.dp2px(6.0f), R.mipmap.icon_background_square_placeholder);
        // Both selection views are set in either branch because view holders are reused, so a
        // marker left from an earlier item must be hidden again.
        if (drawStyleBean.getDrawStyleId() == this.selectedDrawStyleId) {
            baseViewHolder.setGone(R.id.view_creation_background_select, false);
            baseViewHolder.setGone(R.id.iv_creation_background_select, false);
            return;
        }
        baseViewHolder.setGone(R.id.view_creation_background_select, true);
        baseViewHolder.setGone(R.id.iv_creation_background_select, true);
    }

    public final DrawStyleBean getSelectedBean() {
        // Scans the whole list, so if several items share the id the last one wins; with no match
        // a new empty DrawStyleBean is returned rather than null.
        DrawStyleBean drawStyleBean = new DrawStyleBean();
        for (DrawStyleBean drawStyleBean2 : getData()) {
            if (drawStyleBean2.getDrawStyleId() == this.selectedDrawStyleId) {
                drawStyleBean = drawStyleBean2;
            }
        }
        return drawStyleBean;
    }

    public final void setSelectedId(long selectedId) {
        this.selectedDrawStyleId = selectedId;
        // Rebinds every row so the old tile loses its marker and the new one gains it.
        notifyDataSetChanged();
    }
}
