/*
 * Lists digital styles as square tiles with a name label and a style image that shows a loading
 * indicator while Glide fetches it. convert sizes each tile, starts the load into a new
 * DigitalImageTarget that owns both the image view and its loading view, and shows the selection
 * overlay when the item's draw style id equals selectedDrawStyleId. setSelectedId and
 * getSelectedId write and read that id, with the setter rebinding every row, and getSelectedBean
 * maps it back to an item.
 */
package creation.adapter;

import com.blankj.utilcode.util.ScreenUtils;
import glide.GlideApp;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneza.huitun.R;
import com.alneza.huitun.bean.DrawStyleBean;

import app.util.DensityUtils;

public final class CreationDigitalAdapter extends BaseQuickAdapter<DrawStyleBean, BaseViewHolder> implements LoadMoreModule {
    /**
     * Starts at 0 until setSelectedId is called.
     */
    public long selectedDrawStyleId;
    /**
     * Example: (1080 - 48 - 120) / 3 = 304 when the screen is 1080 px wide at density 3.
     */
    public int itemSize = (int) ((ScreenUtils.getScreenWidth() - DensityUtils.dp2px(8.0f) * 2 - DensityUtils.dp2px(20.0f) * 2) / 3.0f);

    public CreationDigitalAdapter() {
        super(R.layout.item_creation_digital);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DrawStyleBean drawStyleBean) {
        ViewGroup.LayoutParams layoutParams = ((FrameLayout) baseViewHolder.getView(R.id.layout_digital)).getLayoutParams();
        int i = this.itemSize;
        layoutParams.height = i;
        layoutParams.width = i;
        baseViewHolder.setText(R.id.tv_creation_digital_name, drawStyleBean.getStyleName());
        ImageView loadingView = (ImageView) baseViewHolder.getView(R.id.iv_creation_digital_loading);
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.iv_creation_digital);
        // A new target is created on each bind; it carries this row's loading view so Glide's
        // callbacks can toggle the indicator for the right tile.
        GlideApp.with(getContext()).load(drawStyleBean.getStyleImage()).into(new DigitalImageTarget(imageView, loadingView));
        // Both selection views are set in either branch so a reused holder never keeps a marker
        // from its previous item.
        if (drawStyleBean.getDrawStyleId() == this.selectedDrawStyleId) {
            baseViewHolder.setGone(R.id.view_creation_digital_select, false);
            baseViewHolder.setGone(R.id.iv_creation_digital_select, false);
            return;
        }
        baseViewHolder.setGone(R.id.view_creation_digital_select, true);
        baseViewHolder.setGone(R.id.iv_creation_digital_select, true);
    }

    public final DrawStyleBean getSelectedBean() {
        // The last matching item wins; with no match a new empty DrawStyleBean comes back, so
        // callers never get null.
        DrawStyleBean drawStyleBean = new DrawStyleBean();
        for (DrawStyleBean drawStyleBean2 : getData()) {
            if (drawStyleBean2.getDrawStyleId() == this.selectedDrawStyleId) {
                drawStyleBean = drawStyleBean2;
            }
        }
        return drawStyleBean;
    }

    public final long getSelectedId() {
        return this.selectedDrawStyleId;
    }

    public final void setSelectedId(long selectedId) {
        this.selectedDrawStyleId = selectedId;
        // Rebinds every row so the overlay moves to the newly selected tile.
        notifyDataSetChanged();
    }

    /** Shows a loading indicator while the image is being loaded. */
    public static final class DigitalImageTarget extends CustomViewTarget<View, Drawable> {
        /**
         * The view Glide draws into; it is also passed to super, which ties the request to this
         * view.
         */
        public final ImageView imageView;
        public final ImageView loadingView;

        public DigitalImageTarget(ImageView imageView, ImageView loadingView) {
            super(imageView);
            this.imageView = imageView;
            this.loadingView = loadingView;
        }

        @Override
        protected void onResourceCleared(Drawable drawable) {
            // Glide calls this when the loaded resource is released; the drawable is removed from
            // the view so it is no longer used after release, and the indicator is hidden.
            this.imageView.setImageDrawable((Drawable) null);
            this.loadingView.setVisibility(View.GONE);
        }

        @Override
        protected void onResourceLoading(Drawable drawable) {
            // super runs first so the base target's own loading handling still happens, then the
            // indicator is shown.
            super.onResourceLoading(drawable);
            this.loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
            // The indicator is hidden before the drawable is set, so the two never show at once
            // after a successful load.
            this.loadingView.setVisibility(View.GONE);
            this.imageView.setImageDrawable(drawable);
        }

        @Override
        public void onLoadFailed(Drawable drawable) {
            // On failure only the indicator is hidden; the image view keeps whatever it already
            // shows, and the error drawable Glide passes is not applied.
            this.loadingView.setVisibility(View.GONE);
        }
    }
}
