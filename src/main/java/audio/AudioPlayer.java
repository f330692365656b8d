package audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one audio player, on MediaPlayer: set a source (a path, URL or Uri), then play; listeners
 * hear start, pause, stop, completion, errors and, while playing, the progress (duration, position) in ms.
 */
public class AudioPlayer {

    public interface Listener {
        default void onSourceChanged(int index, String source) {}

        default void onPrepare() {}

        default void onPrepared() {}

        default void onStart() {}

        default void onPause() {}

        default void onStop() {}

        default void onComplete() {}

        default void onError(int code, String msg) {}

        /** Duration and position in ms. */
        default void onProgress(int duration, int position) {}
    }

    private final Context context;
    private final List<Listener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private Uri source;
    private boolean playing;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (player != null && playing) {
                for (Listener l : listeners) l.onProgress(player.getDuration(), player.getCurrentPosition());
                handler.postDelayed(this, 200);
            }
        }
    };

    public AudioPlayer(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        listeners.clear();
        listeners.add(listener);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void setSource(String pathOrUrl) {
        setSourceUri(Uri.parse(pathOrUrl));
    }

    public void setSourceUri(Uri uri) {
        source = uri;
        for (Listener l : listeners) l.onSourceChanged(0, String.valueOf(uri));
    }

    public void setUri(Uri uri) {
        setSourceUri(uri);
    }

    public void load(String pathOrUrl) {
        setSource(pathOrUrl);
    }

    /** Prepares the current source and starts it once ready. */
    public void play() {
        if (source == null) return;
        release();
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
        mp.setOnPreparedListener(p -> {
            for (Listener l : listeners) l.onPrepared();
            p.start();
            playing = true;
            for (Listener l : listeners) l.onStart();
            handler.post(tick);
        });
        mp.setOnCompletionListener(p -> {
            playing = false;
            for (Listener l : listeners) l.onComplete();
            release();
        });
        mp.setOnErrorListener((p, what, extra) -> {
            playing = false;
            for (Listener l : listeners) l.onError(what, "MediaPlayer error " + what + "/" + extra);
            release();
            return true;
        });
        try {
            for (Listener l : listeners) l.onPrepare();
            mp.setDataSource(context, source);
            mp.prepareAsync();
        } catch (Exception e) {
            for (Listener l : listeners) l.onError(-1, e.getMessage());
            release();
        }
    }

    public void prepare() {
        play();
    }

    public void pause() {
        if (player != null && playing) {
            player.pause();
            playing = false;
            for (Listener l : listeners) l.onPause();
        }
    }

    public void stop() {
        if (player != null) {
            boolean was = playing;
            playing = false;
            release();
            if (was) for (Listener l : listeners) l.onStop();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    private void release() {
        handler.removeCallbacks(tick);
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
