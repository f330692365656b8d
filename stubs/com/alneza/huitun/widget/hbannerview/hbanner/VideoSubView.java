// Stand-in for the vendored HBanner's VideoSubView (the tree names it but lacks it): a video file played once from
// playOffset ms (muted if asked); its end moves the banner on. Builder.isSub is kept for callers and changes nothing
// here.
package com.alneza.huitun.widget.hbannerview.hbanner;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.io.File;

public class VideoSubView extends SubView {
    private final VideoViewType type;
    private final int playOffset;
    private final boolean mute;
    private VideoView video;
    private Runnable onDone;

    private VideoSubView(Builder builder) {
        super(builder.context, builder.file);
        type = builder.type;
        playOffset = builder.playOffset;
        mute = builder.mute;
    }

    @Override
    protected View createView() {
        FrameLayout box = new FrameLayout(context);
        video = new VideoView(context);
        int size = type == VideoViewType.FULL ? FrameLayout.LayoutParams.MATCH_PARENT : FrameLayout.LayoutParams.WRAP_CONTENT;
        box.addView(video, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        video.setOnPreparedListener(mp -> {
            if (mute) mp.setVolume(0f, 0f);
            if (playOffset > 0) video.seekTo(playOffset);
            video.start();
        });
        video.setOnCompletionListener(mp -> {
            if (onDone != null) onDone.run();
        });
        video.setOnErrorListener((mp, what, extra) -> {
            if (onDone != null) onDone.run();
            return true;
        });
        return box;
    }

    @Override
    public void show(Runnable onDone) {
        getView();
        this.onDone = onDone;
        if (file != null) video.setVideoPath(file.getAbsolutePath());
    }

    @Override
    public void hide() {
        onDone = null;
        if (video != null) video.stopPlayback();
    }

    @Override
    public void pause() {
        if (video != null) video.pause();
    }

    @Override
    public void resume() {
        if (video != null && onDone != null) video.start();
    }

    public static class Builder {
        private final Context context;
        private File file;
        private VideoViewType type = VideoViewType.FULL;
        private int playOffset;
        private boolean mute;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder file(File file) {
            this.file = file;
            return this;
        }

        public Builder gravity(VideoViewType type) {
            this.type = type;
            return this;
        }

        public Builder playOffset(int playOffset) {
            this.playOffset = playOffset;
            return this;
        }

        public Builder isSub(boolean sub) {
            return this;
        }

        public Builder isMute(boolean mute) {
            this.mute = mute;
            return this;
        }

        public VideoSubView build() {
            return new VideoSubView(this);
        }
    }
}
