package creation.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.q1_2;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneza.huitun.R;
import com.alneza.huitun.bean.DrawStyleBean;

import common.DensityUtils;
import common.None;
import common.Option;
import common.Some;

import i7.o_2;

import image.ImageLoader;

import kotlin.NoWhenBranchMatchedException;

import kr.p2_2;

/**
 * Two-column list of styles whose cell height depends on layoutType.
 */
public final class CreationHomeItemAdapter extends x7.f_2<DrawStyleBean, BaseViewHolder> implements h8.e_2 {
    // 1: portrait (9:16), 2: landscape (16:9)
    public final int layoutType;
    public int itemWidth;
    public int landscapeHeight;
    public int portraitHeight;

    public CreationHomeItemAdapter(int layoutType) {
        super(R.layout.item_creation_home_item, null, 2, null);
        this.layoutType = layoutType;
        // Two columns with one 10dp gap and two 20dp margins. With q1_2.d() = 1080 at density 3:
        // (1080 - 30 - 120) / 2 = 465.
        int width = (int) ((q1_2.d() - DensityUtils.dp2px(10.0f) - DensityUtils.dp2px(20.0f) * 2) / 2.0f);
        this.itemWidth = width;
        // 465 / 1.7777 truncates to 261.
        this.landscapeHeight = (int) (width / 1.7777f);
        // 465 / 0.5625 truncates to 826.
        this.portraitHeight = (int) (width / 0.5625f);
    }

    @Override
    public void X(BaseViewHolder baseViewHolder, DrawStyleBean drawStyleBean) {
        View view = (FrameLayout) baseViewHolder.getView(R.id.layout_creation_palette);
        int i = this.layoutType;
        // Any layoutType other than 1 or 2 leaves the cell height as it already was.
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
            // Shown here and hidden in the other branch, since recycled rows keep their last
            // visibility.
            baseViewHolder.setGone(R.id.iv_creation_detail_background, false);
            // The TypeReference subclass keeps the generic type so fastjson can build
            // StyleConfigData.
            DrawStyleBean.StyleConfigData styleConfigData = JSON.m0(drawStyleBean.getStyleConfigData(), new StyleConfigTypeToken());
            ImageLoader.loadImage((ImageView) baseViewHolder.getView(R.id.iv_creation_detail_background), g0(), styleConfigData.getBackgroundDrawStyleImage(), 0, null, null, 28, null);
            ImageLoader.loadImage((ImageView) baseViewHolder.getView(R.id.iv_creation_detail), g0(), styleConfigData.getAvatarDrawStyleImage(), 0, null, null, 28, null);
            result = new Some<>(p2_2.a);
        } else {
            result = None.INSTANCE;
        }
        if (result instanceof Some) {
            ((Some) result).getData();
        } else {
            // Only Some or None is assigned above, so this throw is not reached.
            if (!result.equals(None.INSTANCE)) {
                throw new NoWhenBranchMatchedException();
            }
            baseViewHolder.setGone(R.id.iv_creation_detail_background, true);
            o_2 fitCenter = new o_2();
            // The style image goes into iv_creation_detail through a single o_2 instance passed to
            // both A0 and z0.
            ln.b_2.j(g0()).l(drawStyleBean.getStyleImage()).A0(fitCenter).z0(x6.l_2.class, new x6.o_2(fitCenter)).x1((ImageView) baseViewHolder.getView(R.id.iv_creation_detail));
        }
    }

    public final int getLayoutType() {
        return this.layoutType;
    }

    /**
     * Anonymous-style subclass so the generic type argument is kept at runtime for parsing.
     */
    public static final class StyleConfigTypeToken extends TypeReference<DrawStyleBean.StyleConfigData> {
    }
}
