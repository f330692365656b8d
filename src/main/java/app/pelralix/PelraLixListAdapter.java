/*
 * Binds digital-human records to fixed-height cards, and position 0 always shows a fixed tile for
 * creating a new one. Other positions show the title, the creation time formatted to the minute,
 * the cover, and a status badge plus failure panel chosen from workResultStatus. A cover's
 * orientation is measured once per item by a load into PelraLixImageTarget and cached on the item.
 * The displayed image is loaded separately through ImageLoader.
 */
package app.pelralix;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import image.ImageLoader;
import time.TimeUtil;
import app.util.DensityUtils;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneza.huitun.R;
import com.alneza.huitun.bean.ArtisticDetailBean;


import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

public final class PelraLixListAdapter extends BaseQuickAdapter<ArtisticDetailBean, BaseViewHolder>
  implements LoadMoreModule {

  /**
   * Width is (the screen width minus a 10dp gap and two 20dp margins) halved. Example at density 3 with
   * 1080: (1080-30-120)/2 = 465. Height is 465/0.745 = 624.
   */
  public int itemWidth =
    (int) ((ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(10) - DensityUtils.dpToPx(20) * 2) / 2.0f);
  public int itemHeight = (int) (itemWidth / 0.745f);//图片宽高比 0.745

  public PelraLixListAdapter() {
    super(R.layout.item_digital_human_list);
  }

  @Override
  protected void convert(@NotNull BaseViewHolder holder, @NotNull ArtisticDetailBean item) {

    Intrinsics.checkNotNullParameter(holder, "holder");

    Intrinsics.checkNotNullParameter(item, "item");

    CardView cardView = (CardView) holder.getView(R.id.layout_digital_cardview);
    ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
    // Every card, including the fixed first one, gets this same height.
    layoutParams.height = itemHeight;

    ImageView imageView = (ImageView) holder.getView(R.id.imageView);
    // Position 0 ignores the item and hides every overlay. The else branch shows the more button,
    // time, name and shadow again for recycled views, and leaves the badge and failure panel to
    // the status logic.
    if (holder.getLayoutPosition() == 0) {
      holder.setGone(R.id.iv_digital_more, true);
      holder.setGone(R.id.tv_digital_status, true);
      holder.setGone(R.id.tv_digital_time, true);
      holder.setGone(R.id.tv_digital_name, true);
      holder.setGone(R.id.layout_shadow, true);
      holder.setGone(R.id.layout_digital_fail, true);
      ((ImageView) holder.getView(R.id.imageView)).setImageResource(R.mipmap.icon_digital_human_new);
    } else {
      Integer workResultStatus;

      holder.setGone(R.id.iv_digital_more, false);
      holder.setGone(R.id.tv_digital_time, false);
      holder.setGone(R.id.tv_digital_name, false);
      holder.setGone(R.id.layout_shadow, false);

      // The creation time is formatted to minute precision with the given pattern.
      holder
        .setText(R.id.tv_digital_name, item.getWorkTitle())
        .setText(
          R.id.tv_digital_time,
          TimeUtil.formatTime(item.getCreateTime(), "yyyy-MM-dd HH:mm")
        );
      if (item.getWorkCoverImage() != null && item.getWorkCoverImage().length() != 0) {
        // locationHeight is cached by PelraLixImageTarget: 1 means portrait or square and uses
        // CENTER_CROP, 2 means landscape and uses FIT_CENTER. Only when it is unknown is an extra
        // load made just to measure. ImageLoader below always fills the view.
        if (item.getLocationHeight() == null || item.getLocationHeight() != 1) {
          if (item.getLocationHeight() == null || item.getLocationHeight() != 2) {
            Intrinsics.checkNotNull(com.bumptech.glide.Glide
              .with(getContext())
              .load(item.getWorkCoverImage())
              .into(new PelraLixImageTarget(imageView, item)));
          } else {
            ((ImageView) holder.getView(R.id.imageView)).setScaleType(ImageView.ScaleType.FIT_CENTER);
          }

        } else {
          ((ImageView) holder.getView(R.id.imageView)).setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        ImageLoader.loadImage(
          (ImageView) holder.getView(R.id.imageView),
          getContext(),
          item.getWorkCoverImage(), 0
        );
      } else {
        // With no cover, the image is cleared so a recycled card shows no earlier cover.
        imageView.setImageResource(0);
      }

      // Statuses 200 and 300 hide both the badge and the failure panel.
      if ((workResultStatus = item.getWorkResultStatus()) != null && workResultStatus == 200
          || (workResultStatus != null && workResultStatus == 300)
      ) {
        holder.setGone(R.id.tv_digital_status, true);
        holder.setGone(R.id.layout_digital_fail, true);
      } else {

        // Statuses 100 and 101 show a colorPrimary training badge and a failure panel that has the
        // tip text but no failure icon.
        if ((workResultStatus != null && workResultStatus == 100)
            || (workResultStatus != null && workResultStatus == 101) //制作中

        ) {
          holder.setGone(R.id.tv_digital_status, false);
          holder.setBackgroundColor(R.id.tv_digital_status, ColorUtils.getColor(R.color.colorPrimary));
          holder.setTextColor(R.id.tv_digital_status, ColorUtils.getColor(R.color.color_white));
          holder.setText(R.id.tv_digital_status, getContext().getString(R.string.text_training_progress));
          holder.setGone(R.id.layout_digital_fail, false);
          holder.setGone(R.id.iv_digital_fail, true);
          holder.setText(R.id.tv_digital_fail, getContext().getString(R.string.text_training_tip));

        } else {

          // True for null and for every value except 199; 199 takes the outer else branch.
          if ((workResultStatus == null) || (workResultStatus != 199)) {
            // Status 80 shows the badge with the pay text and hides the failure panel.
            if (workResultStatus != null && workResultStatus == 80) {
              holder.setGone(R.id.tv_digital_status, false);
              holder.setBackgroundColor(R.id.tv_digital_status, ColorUtils.getColor(R.color.color_fcb93d));
              holder.setTextColor(R.id.tv_digital_status, ColorUtils.getColor(R.color.color_572b2b));
              holder.setText(R.id.tv_digital_status, getContext().getString(R.string.text_video_create_pay));
              holder.setGone(R.id.layout_digital_fail, true);
            } else {
              // True only for 196. The badge is styled and then hidden, while the failure panel
              // shows its icon with the invalid text.
              if (!((workResultStatus == null) || (workResultStatus != 196))) {
                holder.setGone(R.id.tv_digital_status, true);
                holder.setBackgroundColor(R.id.tv_digital_status, ColorUtils.getColor(R.color.color_fcb93d));
                holder.setTextColor(R.id.tv_digital_status, ColorUtils.getColor(R.color.color_572b2b));
                holder.setText(R.id.tv_digital_status, getContext().getString(R.string.text_video_create_pay));
                holder.setGone(R.id.layout_digital_fail, false);
                holder.setGone(R.id.iv_digital_fail, false);
                holder.setText(R.id.tv_digital_fail, getContext().getString(R.string.text_became_invalid));

              } else {
                // Any other status, and null, hides both the badge and the failure panel.
                holder.setGone(R.id.tv_digital_status, true);
                holder.setGone(R.id.layout_digital_fail, true);
              }
            }
          } else {
            // Status 199 shows the badge on color_d93636 with the rejected text, plus the failure
            // panel with its icon and the norm text.
            holder.setGone(R.id.tv_digital_status, false);
            holder.setBackgroundColor(R.id.tv_digital_status, ColorUtils.getColor(R.color.color_d93636));
            holder.setTextColor(R.id.tv_digital_status, ColorUtils.getColor(R.color.color_white));
            holder.setText(R.id.tv_digital_status, getContext().getString(R.string.text_view_rejected));
            holder.setGone(R.id.layout_digital_fail, false);
            holder.setGone(R.id.iv_digital_fail, false);
            holder.setText(R.id.tv_digital_fail, getContext().getString(R.string.text_video_norm));

          }
        }

      }

    }

  }
}
