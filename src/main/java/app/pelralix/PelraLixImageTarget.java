/*
 * Glide target used only to measure a cover's orientation. When the drawable is ready, it sets the
 * view's scale type and stores 1 or 2 in the bean's locationHeight, but never places the drawable
 * in the view. Clearing and failure do nothing.
 */
package app.pelralix;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.util.TaskRunner;

import com.alneza.huitun.bean.ArtisticDetailBean;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

public final class PelraLixImageTarget extends CustomViewTarget<View, Drawable> {

  public final ImageView view;

  public final ArtisticDetailBean bean;

  public PelraLixImageTarget(
  ImageView view,
    ArtisticDetailBean bean) {
    super(view);

    this.view = view;
    this.bean = bean;
  }


  @Override
  protected void onResourceCleared(Drawable drawable) {
  }

  /**
   * Height at least equal to width gives CENTER_CROP and 1; wider gives FIT_CENTER and 2. For
   * example, 300x300 yields 1.
   */
  public static final Unit adjustScaleType(final Drawable resource, ImageView view, ArtisticDetailBean bean) {
    if (resource.getIntrinsicHeight() >= resource.getIntrinsicWidth()) {
      view.setScaleType(ImageView.ScaleType.CENTER_CROP);
      bean.setLocationHeight(1);
    } else {
      view.setScaleType(ImageView.ScaleType.FIT_CENTER);
      bean.setLocationHeight(2);
    }
    return Unit.INSTANCE;

  }

  @Override
  public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
    Intrinsics.checkNotNullParameter(resource, "resource");
    TaskRunner.run(() -> adjustScaleType(resource, view, bean));
  }

  @Override
  public void onLoadFailed(Drawable drawable) {
  }
}
