/*
 * Binds creation records to grid cards of one fixed height, and position 0 always shows a fixed
 * digital-human creation tile instead of item data. Other positions show the creation time, a
 * cover loaded through Glide into a CreationImageTarget, and a name and status overlay chosen from
 * workResultStatus. Any scale type stored on the bean by an earlier load is applied before each
 * new load, so a recycled card starts with the orientation already found for that item.
 */
package app.creation;

import com.blankj.utilcode.util.ScreenUtils;
import glide.GlideApp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import app.util.DensityUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneza.huitun.R;
import com.alneza.huitun.bean.ArtisticDetailBean;





public final class CreationListAdapter extends BaseQuickAdapter<ArtisticDetailBean, BaseViewHolder>
  implements LoadMoreModule {

  /**
   * Half the usable width is divided by 0.74 for the card height. Example on a 1080-pixel screen,
   * with dpToPx giving 36 for 12 and 60 for 20: (1080-36-120)/2 = 462, and 462/0.74 truncates to
   * 624. The value is computed once per adapter instance.
   */
  public int itemHeight = (int) ((int) ((ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(12) - DensityUtils.dpToPx(20) * 2) / 2.0f) / 0.74f);

  public CreationListAdapter() {
    super(R.layout.item_main_creation);
  }

  @Override
  protected void convert(@NotNull BaseViewHolder holder, @NotNull ArtisticDetailBean item) {
    Integer workResultStatus;
    Intrinsics.checkNotNullParameter(holder, "holder");
    Intrinsics.checkNotNullParameter(item, "item");

    CardView cardView = (CardView) holder.getView(R.id.layout_main);
    ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
    // Every card, including the fixed first one, gets this same height.
    layoutParams.height = itemHeight;

    /*创作图片*/
    ImageView creationImage = (ImageView) holder.getView(R.id.iv_creation_detail);
    // Position 0 ignores the item and hides text, shadow and status views. Because views are
    // recycled, the else branch must make each of them visible again.
    if (holder.getLayoutPosition() == 0) {
      holder.setGone(R.id.btn_more, true);
      holder.setGone(R.id.tv_creation_time, true);
      holder.setGone(R.id.tv_creation_name, true);
      holder.setGone(R.id.layout_shadow, true);
      holder.setGone(R.id.layout_creation_status, true);
      creationImage.setVisibility(View.VISIBLE);
      creationImage.setImageResource(R.mipmap.icon_digital_video_creation);/*数字人创作*/
    } else {
      holder.setGone(R.id.btn_more, false);
      holder.setGone(R.id.tv_creation_time, false);
      holder.setGone(R.id.tv_creation_name, false);
      holder.setGone(R.id.layout_shadow, false);
      holder.setGone(R.id.layout_creation_status, false);
      holder.setText(R.id.tv_creation_time, item.getCreateTime());

      // A null or empty cover hides the image view entirely.
      if (item.getWorkCoverImage() == null || item.getWorkCoverImage().length() == 0) {
        creationImage.setVisibility(View.GONE);
      } else {
        creationImage.setVisibility(View.VISIBLE);
        // locationHeight stays null until a CreationImageTarget has measured this item's cover.
        // Until then the view keeps whatever scale type it last had, and the target sets it once
        // the load completes.
        if (item.getLocationHeight() != null && item.getLocationHeight() == 1) {
          creationImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if (item.getLocationHeight() != null && item.getLocationHeight() == 2) {
          creationImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        Intrinsics.checkNotNull(GlideApp.with(getContext()).load(item.getWorkCoverImage())
          .into(new CreationImageTarget(creationImage, item)));
      }

      // Statuses 200 and 300 count as success: the name shows the success text and the status
      // overlay is hidden.
      if (
          ((workResultStatus = item.getWorkResultStatus()) != null && workResultStatus == 200)
              || (workResultStatus != null && workResultStatus == 300)) {
        holder.setText(R.id.tv_creation_name, getContext().getString(R.string.text_toast_creative_success)); /*创作成功*/
        holder.setGone(R.id.layout_creation_status, true);
      } else if (
        (workResultStatus != null && workResultStatus == 100) /*制作中*/
          || (workResultStatus != null && workResultStatus == 101) /*制作中*/
          || (workResultStatus != null && workResultStatus == 110) /*制作中*/
          || (workResultStatus != null && workResultStatus == 120) /*制作中*/
          || (workResultStatus != null && workResultStatus == 121) /*制作中*/
      ) {
        // Statuses 100, 101, 110, 120 and 121 show the in-progress text with "..." appended, and
        // the in-progress icon instead of the failure icon.
        holder.setText(R.id.tv_creation_name,getContext().getString(R.string.text_create_loading)+"..."/*创作中*/);
        holder.setGone(R.id.layout_creation_status, false);
        holder.setGone(R.id.iv_creation_fail, true);
        holder.setGone(R.id.iv_creation_ing, false);
      } else if (
        (workResultStatus != null && workResultStatus == 197) /*失败*/
          || (workResultStatus != null && workResultStatus == 199) /*失败*/
      ) {
        // Statuses 197 and 199 show the failure text, clear the image resource and switch the
        // overlay to the failure icon.
        holder.setText(R.id.tv_creation_name, getContext().getString(R.string.text_toast_creative_fail) /*创作失败 */);
        creationImage.setImageResource(0);
        holder.setGone(R.id.layout_creation_status, false);
        holder.setGone(R.id.iv_creation_fail, false);
        holder.setGone(R.id.iv_creation_ing, true);
      } else {
        // Any other status, including null, hides the overlay and does not set the name text, so
        // it keeps whatever the recycled view last held.
        holder.setGone(R.id.layout_creation_status, true);
      }
    }


  }
}
