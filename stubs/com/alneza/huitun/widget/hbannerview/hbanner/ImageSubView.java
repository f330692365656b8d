// Stand-in for the vendored HBanner's ImageSubView (the tree names it but lacks it): a picture file shown for
// duration ms.
package com.alneza.huitun.widget.hbannerview.hbanner;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

public class ImageSubView extends SubView {
    private final ImageView.ScaleType scaleType;
    private final long duration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable onDone;
    private long remaining, startedAt;

    private ImageSubView(Builder builder) {
        super(builder.context, builder.file);
        scaleType = builder.scaleType;
        duration = builder.duration;
    }

    @Override
    protected View createView() {
        ImageView image = new ImageView(context);
        image.setScaleType(scaleType);
        if (file != null) image.setImageURI(Uri.fromFile(file));
        return image;
    }

    @Override
    public void show(Runnable onDone) {
        this.onDone = onDone;
        remaining = duration;
        resume();
    }

    @Override
    public void hide() {
        handler.removeCallbacksAndMessages(null);
        onDone = null;
    }

    @Override
    public void pause() {
        handler.removeCallbacksAndMessages(null);
        remaining = Math.max(0, remaining - (SystemClock.uptimeMillis() - startedAt));
    }

    @Override
    public void resume() {
        if (onDone == null) return;
        handler.removeCallbacksAndMessages(null);
        startedAt = SystemClock.uptimeMillis();
        Runnable done = onDone;
        handler.postDelayed(done, remaining);
    }

    public static class Builder {
        private final Context context;
        private File file;
        private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
        private long duration = 5000;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder file(File file) {
            this.file = file;
            return this;
        }

        public Builder gravity(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public Builder duration(long duration) {
            this.duration = duration;
            return this;
        }

        public ImageSubView build() {
            return new ImageSubView(this);
        }
    }
}
