/*
 * Shows creation styles as a two-column grid whose tiles are portrait or landscape depending on
 * layoutType, each with the style name and a preview. When a style has no style image, its style
 * config JSON is parsed and separate background and avatar images are loaded; otherwise the
 * background view is hidden and the style image is drawn with FitCenter, covering animated WebP as
 * well. Tile sizes are computed once in the constructor and reused for every bind.
 */
package creation.adapter;

import com.blankj.utilcode.util.ScreenUtils;
import glide.GlideApp;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import kotlin.Unit;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneza.huitun.R;
import com.alneza.huitun.bean.DrawStyleBean;

import app.util.DensityUtils;
import com.zt.commonlib.ext.None;
import com.zt.commonlib.ext.Option;
import com.zt.commonlib.ext.Some;


import image.ImageLoader;

import kotlin.NoWhenBranchMatchedException;


public final class CreationHomeItemAdapter extends BaseQuickAdapter<DrawStyleBean, BaseViewHolder> implements LoadMoreModule {
    // 1: portrait (9:16), 2: landscape (16:9)
    public final int layoutType;
    public int itemWidth;
    public int landscapeHeight;
    public int portraitHeight;

    public CreationHomeItemAdapter(int layoutType) {
        super(R.layout.item_creation_home_item);
        this.layoutType = layoutType;
        // Two columns with one 10dp gap and two 20dp margins. With a 1080 px screen at density 3:
        // (1080 - 30 - 120) / 2 = 465.
        int width = (int) ((ScreenUtils.getScreenWidth() - DensityUtils.dp2px(10.0f) - DensityUtils.dp2px(20.0f) * 2) / 2.0f);
        this.itemWidth = width;
        // Example: 465 / 1.7777 is about 261.6, truncated to 261 px.
        this.landscapeHeight = (int) (width / 1.7777f);
        // Example: 465 / 0.5625 is about 826.7, truncated to 826 px.
        this.portraitHeight = (int) (width / 0.5625f);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DrawStyleBean drawStyleBean) {
        View view = (FrameLayout) baseViewHolder.getView(R.id.layout_creation_palette);
        int i = this.layoutType;
        // Only the height changes; any layoutType other than 1 or 2 keeps the height from the
        // layout file.
        if (i != 1) {
            if (i == 2) {
                view.getLayoutParams().height = this.landscapeHeight;
            }
        } else {
            view.getLayoutParams().height = this.portraitHeight;
        }
        baseViewHolder.setText(R.id.tv_creation_name, drawStyleBean.getStyleName());
        CharSequence styleImage = drawStyleBean.getStyleImage();
        Option result;
        // Without a style image, the background and avatar come from the style config
        if (styleImage == null || styleImage.length() == 0) {
            // The background view is shown here and hidden in the other branch, so a reused row
            // ends up matching its current item.
            baseViewHolder.setGone(R.id.iv_creation_detail_background, false);
            // StyleConfigTypeToken gives fastjson the concrete target type when it turns the
            // config string into StyleConfigData.
            DrawStyleBean.StyleConfigData styleConfigData = JSON.parseObject(drawStyleBean.getStyleConfigData(), new StyleConfigTypeToken());
            ImageLoader.loadImage((ImageView) baseViewHolder.getView(R.id.iv_creation_detail_background), getContext(), styleConfigData.getBackgroundDrawStyleImage());
            ImageLoader.loadImage((ImageView) baseViewHolder.getView(R.id.iv_creation_detail), getContext(), styleConfigData.getAvatarDrawStyleImage());
            result = new Some<>(Unit.INSTANCE);
        } else {
            result = None.INSTANCE;
        }
        // Some means the config images were already loaded and nothing more is needed; None leads
        // to loading the style image.
        if (result instanceof Some) {
            ((Some) result).getData();
        } else {
            if (!result.equals(None.INSTANCE)) {
                throw new NoWhenBranchMatchedException();
            }
            baseViewHolder.setGone(R.id.iv_creation_detail_background, true);
            FitCenter fitCenter = new FitCenter();
            // The style image goes into iv_creation_detail through a single FitCenter instance passed to
            // both optionalTransform calls.
            GlideApp.with(getContext()).load(drawStyleBean.getStyleImage()).optionalTransform(fitCenter).optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(fitCenter)).into((ImageView) baseViewHolder.getView(R.id.iv_creation_detail));
        }
    }

    public final int getLayoutType() {
        return this.layoutType;
    }

    /**
     * A named subclass, so the StyleConfigData type argument is kept at runtime where fastjson can
     * read it.
     */
    public static final class StyleConfigTypeToken extends TypeReference<DrawStyleBean.StyleConfigData> {
    }
}
