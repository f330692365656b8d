/*
 * Bridges AudioPlayer events into the dubbing fragment's views. Start shows the playing state,
 * while pause, stop, completion and a source change all show the idle state. Progress updates the
 * bar and the current and total clocks, but only in mode 3, the audio-file mode. Reaching the
 * fragment's private view updates goes through its static bridge methods.
 */
package app.creation.fragment;

import audio.AudioPlayer;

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
        Integer mode = (Integer) this.fragment.getViewModel().getMode().get();
        if (mode != null && mode.intValue() == 3) {
            // The bar's maximum is reset only when the duration changes, so steady ticks leave it
            // alone.
            if (this.fragment.getBinding().audioProgressBar.getMax() != duration) {
                this.fragment.getBinding().audioProgressBar.setMax(duration);
            }
            // A position of 0 leaves the bar untouched, but the clocks below still show 00:00.
            if (position != 0) {
                this.fragment.getBinding().audioProgressBar.setProgress(position);
            }
            // Both values are milliseconds formatted with the fragment's shared mm:ss formatter; a
            // duration of 125000 shows "02:05".
            this.fragment.getBinding().tvCurrentTime.setText(String.valueOf(this.fragment.timeFormat.format(Integer.valueOf(position))));
            this.fragment.getBinding().tvTotalTime.setText(String.valueOf(this.fragment.timeFormat.format(Integer.valueOf(duration))));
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
