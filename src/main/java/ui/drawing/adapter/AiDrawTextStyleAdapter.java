package ui.drawing.adapter;

import com.blankj.utilcode.util.z_2;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.utils.ActivityCompatHelper;
import com.alneza.huitun.R;
import com.alneza.huitun.bean.DrawStyleBean;
import com.alneza.huitun.widget.CornerImageView;

import image.ImageLoader;

import js.l0_2;

public final class AiDrawTextStyleAdapter extends x7.f_2<DrawStyleBean, BaseViewHolder> implements h8.e_2 {
    public AiDrawTextStyleAdapter() {
        super(R.layout.item_ai_draw_create_text_style, null, 2, null);
    }

    @Override
    public void X(@mv.d_2 BaseViewHolder holder, @mv.d_2 DrawStyleBean item) {
        l0_2.p(holder, "holder");
        l0_2.p(item, "item");
        // Id 0 is the more entry and gets a fixed thumbnail and dimmed label.
        if (item.getDrawStyleId() == 0L) {
            holder.setText(R.id.tv_name, R.string.text_btn_more);
            holder.setTextColor(R.id.tv_name, z_2.a(R.color.color_white_80));
            CornerImageView imageView = holder.getView(R.id.iv_image);
            boolean valid = ActivityCompatHelper.assertValidRequest(g0());
            if (valid) {
                imageView.setImageResource(R.mipmap.icon_style_thumb);
            }
        } else {
            holder.setText(R.id.tv_name, item.getStyleName());
            holder.setGone(R.id.iv_vip_status, item.isVipExclusive() != 1);
            // Selection comes from each bean's own isCheck flag, not a stored id. Callers must
            // update the beans and refresh the list to move it.
            if (item.isCheck()) {
                holder.setGone(R.id.select_view, false);
                holder.setTextColor(R.id.tv_name, z_2.a(R.color.color_white));
            } else {
                holder.setGone(R.id.select_view, true);
                holder.setTextColor(R.id.tv_name, z_2.a(R.color.color_white_80));
            }
            CornerImageView imageView = holder.getView(R.id.iv_image);
            // The image loads only when assertValidRequest passes for g0(). Otherwise the reused
            // view keeps its old image.
            boolean valid = ActivityCompatHelper.assertValidRequest(this.g0());
            if (valid) {
                ImageLoader.loadRoundedImage(imageView, this.g0(), item.getStyleImage(), this.g0().getResources().getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_10), 0, 0, null, 56, null);
            }
        }
    }
}
