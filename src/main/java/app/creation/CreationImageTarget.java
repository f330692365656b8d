/*
 * Glide target for the creation list. When a cover drawable is ready, it picks a scale type from
 * the drawable's shape, records that choice on the bean, and shows the drawable. That work is
 * passed to TaskRunner.run rather than done inline in onResourceReady. Clearing the resource
 * empties the view, and a failed load leaves the view as it was.
 */
package app.creation;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.util.TaskRunner;

import com.alneza.huitun.bean.ArtisticDetailBean;



/**
 * Unlike PelraLixImageTarget, this target also places the loaded drawable into the view.
 */
public final class CreationImageTarget extends CustomViewTarget<View, Drawable> {
  public final ImageView view;

  public final ArtisticDetailBean bean;

  public CreationImageTarget(ImageView view, ArtisticDetailBean bean) {
    super(view);
    this.view = view;
    this.bean = bean;
  }

  /**
   * Height at least equal to width (portrait or square) gives CENTER_CROP and locationHeight 1. A
   * wider drawable gives FIT_CENTER and 2. For example, 400x600 yields 1 and 600x400 yields 2.
   * CreationListAdapter reads this value on later binds to set the scale type before loading.
   */
  private static final Unit adjustScaleType(final Drawable resource, ImageView view, ArtisticDetailBean bean) {
    if (resource.getIntrinsicHeight() >= resource.getIntrinsicWidth()) {//上下
      view.setScaleType(ImageView.ScaleType.CENTER_CROP);
      bean.setLocationHeight(1);
    } else {//水平
      view.setScaleType(ImageView.ScaleType.FIT_CENTER);
      bean.setLocationHeight(2);
    }
    view.setImageDrawable(resource);
    return Unit.INSTANCE;
  }

  @Override
  protected void onResourceCleared(Drawable drawable) {
    view.setImageDrawable((Drawable) null);
  }

  @Override
  protected void onResourceLoading(Drawable drawable) {
    super.onResourceLoading(drawable);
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
