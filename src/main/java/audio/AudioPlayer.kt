/*
 * Holds at most one MediaPlayer at a time, plays the Uri last given to setSource or setSourceUri,
 * and turns the player's callbacks into calls on one optional Listener. play() releases any
 * earlier player, builds a new one and prepares it asynchronously. Playback starts in the prepared
 * callback, which also starts a 200 ms progress ticker on the main-thread handler. Pause, stop,
 * completion and errors each remove that ticker, so progress reports end with playback. A source
 * must be set before play(), which returns at once when there is no Uri.
 */
package audio

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper

/** Plays one audio source (a path, URL or Uri) with MediaPlayer and reports to one [Listener]. */
class AudioPlayer(context: Context?) {

    interface Listener {
        fun onSourceChanged(index: Int, source: String?) {}
        fun onPrepared() {}
        fun onStart() {}
        fun onPause() {}
        fun onStop() {}
        fun onComplete() {}
        fun onError(code: Int, msg: String?) {}
        fun onProgress(duration: Int, position: Int) {}
    }

    /**
     * Only the application context is kept, so the player holds no screen. When null is passed,
     * content Uris cannot be resolved and every source is set as a plain string.
     */
    private val context = context?.applicationContext
    private val handler = Handler(Looper.getMainLooper())
    private var player: MediaPlayer? = null
    private var uri: Uri? = null
    private var listener: Listener? = null
    /**
     * Reports progress and reposts itself every 200 ms. Once player is null it returns without
     * reposting, which ends the loop. For example, a 90000 ms track reports positions near 0, 200,
     * 400 and so on.
     */
    private val ticker = object : Runnable {
        override fun run() {
            val p = player ?: return
            listener?.onProgress(p.duration, p.currentPosition)
            handler.postDelayed(this, 200)
        }
    }

    /**
     * isPlaying on a released or failed MediaPlayer can throw, so any exception reads as not
     * playing.
     */
    val isPlaying: Boolean get() = runCatching { player?.isPlaying == true }.getOrDefault(false)

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setSource(source: String?) {
        uri = source?.let { Uri.parse(it) }
        // The index is always 0 because this player holds a single source.
        listener?.onSourceChanged(0, source)
    }

    fun setSourceUri(source: Uri?) {
        uri = source
        listener?.onSourceChanged(0, source?.toString())
    }

    /** Prepares the source and starts it once prepared. */
    fun play() {
        // Releasing first means that calling play twice never leaves two players running or two
        // tickers posting.
        release()
        val source = uri ?: return
        val p = MediaPlayer()
        player = p
        p.setOnPreparedListener {
            listener?.onPrepared()
            it.start()
            listener?.onStart()
            handler.post(ticker)
        }
        p.setOnCompletionListener {
            handler.removeCallbacks(ticker)
            // Reports position equal to duration so that a progress bar ends full even when the
            // last 200 ms tick fell short of the end.
            listener?.onProgress(it.duration, it.duration)
            listener?.onComplete()
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        p.setOnErrorListener { _, what, extra ->
            release()
            listener?.onError(what, "MediaPlayer error $what/$extra")
            true
        }
        try {
            // content and android.resource Uris need a Context to resolve. File paths and http(s)
            // URLs are set as their string form, for example "/sdcard/a.mp3".
            if (context != null && source.scheme in setOf("content", "android.resource")) p.setDataSource(context, source)
            else p.setDataSource(source.toString())
            p.prepareAsync()
        } catch (e: Exception) {
            release()
            listener?.onError(-1, e.message)
        }
    }

    fun pause() {
        // Acts only while playing, so onPause is never sent before start or twice in a row.
        if (!isPlaying) return
        player?.pause()
        handler.removeCallbacks(ticker)
        listener?.onPause()
    }

    fun stop() {
        // Without a player there is nothing to stop, and onStop is not sent.
        if (player == null) return
        release()
        listener?.onStop()
    }

    private fun release() {
        handler.removeCallbacks(ticker)
        // stop() can throw on a player that was never prepared, so it is wrapped, and release()
        // still runs.
        player?.let { runCatching { it.stop() }; it.release() }
        player = null
    }

    /** The call forms of the business card's audition. */
    fun addListener(listener: Listener?) = setListener(listener)
    fun setUri(source: Uri?) = setSourceUri(source)
    fun load(source: String?) = setSource(source)
    fun prepare() = play()
}
