/*
 * Draws a twelve-spoke loading indicator whose spokes fade from dim to full alpha around the
 * circle. It animates by rotating the whole pattern in 30-degree jumps. A ValueAnimator feeds
 * onAnimationUpdate, which snaps the value into rotationAngle and redraws. The spoke shape is
 * rebuilt only when the bounds change.
 */
package app.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

import androidx.annotation.NonNull;

public class LoadingSpinnerDrawable extends BasePaintDrawable
  implements Animatable, ValueAnimator.AnimatorUpdateListener {
  public int cachedWidth = 0;
  public int cachedHeight = 0;
  public int rotationAngle = 0;
  public Path spokePath = new Path();
  public ValueAnimator animator;

  public LoadingSpinnerDrawable() {
    // Counts 30 to 3600, about ten turns, over 10000 ms; a null interpolator means linear timing.
    // Each 30-degree step therefore lasts roughly 84 ms.
    animator = ValueAnimator.ofInt(6 * 5, 360 * 10);
    animator.setDuration(10000);
    animator.setInterpolator(null);
    animator.setRepeatCount(ValueAnimator.INFINITE);
    animator.setRepeatMode(ValueAnimator.RESTART);
  }

  @Override
  public void draw(@NonNull Canvas canvas) {
    Rect r = getBounds();
    int width = r.width();
    int height = r.height();
    // Spoke thickness scales with width, with a minimum radius of 1. For width 220 the radius is
    // 10, and the spoke is a capsule spanning x 160 to 220 along the vertical centre.
    float smallRadius = Math.max(1, width / 22f);
    //先画据屏幕最右侧
    if (cachedWidth != width || cachedHeight != height) {
      spokePath.reset();
      spokePath.addCircle(width - smallRadius, height / 2f, smallRadius, Path.Direction.CW);
      spokePath.addRect(
        (width - 5 * smallRadius),
        (height / 2f - smallRadius),
        (width - smallRadius),
        (height / 2f + smallRadius),
        Path.Direction.CW
      );
      spokePath.addCircle((width - 5 * smallRadius), height / 2f, smallRadius, Path.Direction.CW);

      cachedWidth = width;
      cachedHeight = height;
    }
    canvas.save();
    canvas.rotate(rotationAngle, width / 2f, height / 2f);
    for (int i = 0; i < 12; i++) {
      // Alpha grows with each spoke, 85 for the first, up to the full 255.
      paint.setAlpha(Math.min((i + 5) * 17, 255));
      // The rotation is applied before each draw and accumulates inside the save. Spoke i
      // therefore sits (i+1)*30 degrees past rotationAngle, and restore undoes all twelve.
      canvas.rotate(360 / 12f, width / 2f, height / 2f);
      canvas.drawPath(spokePath, paint);
    }
    canvas.restore();
  }

  @Override
  public boolean isRunning() {
    return animator.isRunning();
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    int curValue = (int) animation.getAnimatedValue();
    //按30度取整，逐格跳动
    rotationAngle = (curValue / 30) * 30;
    invalidateSelf();
  }

  @Override
  public void start() {
    // The listener is added only when starting. Because stop removes all listeners, start must add
    // it again each time.
    if (!animator.isRunning()) {
      animator.addUpdateListener(this);
      animator.start();
    }
  }

  @Override
  public void stop() {
    if (animator.isRunning()) {
      animator.removeAllListeners();
      animator.removeAllUpdateListeners();
      animator.cancel();
    }
  }
}
