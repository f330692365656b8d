package app.creation;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.util.TaskRunner;

import com.alneza.huitun.bean.ArtisticDetailBean;

import js.l0_2;

import kr.p2_2;

/**
 * Unlike PelraLixImageTarget, this target also places the loaded drawable into the view.
 */
public final class CreationImageTarget extends r7.f_2<View, Drawable> {
  public final ImageView view;

  public final ArtisticDetailBean bean;

  public CreationImageTarget(ImageView view, ArtisticDetailBean bean) {
    super(view);
    this.view = view;
    this.bean = bean;
  }

  /**
   * Height ≥ width, including square, maps to 1 and CENTER_CROP; wider maps to 2 and FIT_CENTER.
   * The scale type is set before the drawable so it is never shown with the old one.
   */
  private static final p2_2 adjustScaleType(final Drawable resource, ImageView view, ArtisticDetailBean bean) {
    if (resource.getIntrinsicHeight() >= resource.getIntrinsicWidth()) {//上下
      view.setScaleType(ImageView.ScaleType.CENTER_CROP);
      bean.setLocationHeight(1);
    } else {//水平
      view.setScaleType(ImageView.ScaleType.FIT_CENTER);
      bean.setLocationHeight(2);
    }
    view.setImageDrawable(resource);
    return p2_2.a;
  }

  @Override
  public void f(Drawable drawable) {
    // Clears the image so a recycled view doesn't show a previous cover.
    view.setImageDrawable((Drawable) null);
  }

  @Override
  public void g(Drawable drawable) {
    super.g(drawable);
  }

  @Override
  public void onResourceReady(Drawable resource, s7.f_2<? super Drawable> transition) {
    l0_2.p(resource, "resource");
    TaskRunner.run(() -> adjustScaleType(resource, view, bean));
  }

  @Override
  public void onLoadFailed(Drawable drawable) {
  }
}
