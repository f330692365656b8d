package app.creation.fragment;

import audio.AudioPlayer;

/**
 * Maps player events onto the fragment's controls. Start shows the playing state, while source
 * change, pause, stop and completion all return to idle.
 */
public final class PlaybackListener implements AudioPlayer.Listener {
    public final CreationDubbingFragment fragment;

    public PlaybackListener(CreationDubbingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSourceChanged(int index, String source) {
        CreationDubbingFragment.access$updateIdleUi(this.fragment);
    }

    @Override
    public void onProgress(int duration, int position) {
        // Progress only moves the audio bar in mode 3; text playback has no bar.
        Integer mode = (Integer) CreationDubbingFragment.access$getViewModel(this.fragment).getMode().get();
        if (mode != null && mode.intValue() == 3) {
            // The bar's max follows the reported duration and is reset only when it differs.
            if (CreationDubbingFragment.access$getBinding(this.fragment).audioProgressBar.getMax() != duration) {
                CreationDubbingFragment.access$getBinding(this.fragment).audioProgressBar.setMax(duration);
            }
            // A zero position leaves the bar where it is, and updatePlayingUi has already set it
            // to 0.
            if (position != 0) {
                CreationDubbingFragment.access$getBinding(this.fragment).audioProgressBar.setProgress(position);
            }
            // Both times go through the GMT "mm:ss" format, so 83000 prints "01:23".
            CreationDubbingFragment.access$getBinding(this.fragment).tvCurrentTime.setText(String.valueOf(CreationDubbingFragment.access$getTimeFormat(this.fragment).format(Integer.valueOf(position))));
            CreationDubbingFragment.access$getBinding(this.fragment).tvTotalTime.setText(String.valueOf(CreationDubbingFragment.access$getTimeFormat(this.fragment).format(Integer.valueOf(duration))));
        }
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onComplete() {
        CreationDubbingFragment.access$updateIdleUi(this.fragment);
    }

    @Override
    public void onPause() {
        CreationDubbingFragment.access$updateIdleUi(this.fragment);
    }

    @Override
    public void onStart() {
        CreationDubbingFragment.access$updatePlayingUi(this.fragment);
    }

    @Override
    public void onStop() {
        CreationDubbingFragment.access$updateIdleUi(this.fragment);
    }
}
