/*
 * Receives the recorder popup's result, a path to the recorded audio, and puts the dubbing
 * fragment into mode 3 with that path as fileContent. Setting mode 3 before the path swaps in the
 * audio panel first, and togglePlayback later plays the path as a Uri.
 */
package app.creation.fragment;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class DubbingAudioCallback implements Function1 {
    public final CreationDubbingFragment fragment;

    public DubbingAudioCallback(CreationDubbingFragment fragment) {
        this.fragment = fragment;
    }

    public final void onAudioRecorded(String audioAbsolutePath) {
        Intrinsics.checkNotNullParameter(audioAbsolutePath, "audioAbsolutePath");
        this.fragment.getViewModel().getMode().set(3);
        this.fragment.getViewModel().getFileContent().set(audioAbsolutePath);
    }

    @Override
    public Object invoke(Object obj) {
        // The argument is cast to String, so the popup must deliver the recorded path as a string.
        onAudioRecorded((String) obj);
        return Unit.INSTANCE;
    }
}
