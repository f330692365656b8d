/*
 * Records microphone audio into a new .m4a file in the app cache, while a timer on the main looper
 * shows the elapsed time. The record button decides by whether recorder is null: start builds the
 * file and recorder and schedules tick, and the next tap calls stop, closes the dialog and passes
 * the path on. onDismiss calls stop again, so stop clears recorder first and the second call
 * returns null at once.
 */
package com.alneza.huitun.dialog

import android.content.Context
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import com.alneza.huitun.R
import com.lxj.xpopup.core.CenterPopupView
import java.io.File
import java.util.Locale

/**
 * Record audio with the microphone: the first tap starts, the second stops and hands the file's
 * absolute path to [onRecorded]. Closing without stopping drops the recording.
 */
class DialogCreationAudio(context: Context, private val onRecorded: (String) -> Unit) : CenterPopupView(context) {

    /**
     * Non-null only between start and stop; the click handler uses this to choose which one to
     * run.
     */
    private var recorder: MediaRecorder? = null
    private var file: File? = null
    private var seconds = 0
    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            seconds++
            findViewById<TextView>(R.id.tv_time).text = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
            handler.postDelayed(this, 1000)
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_creation_audio

    override fun onCreate() {
        super.onCreate()
        val button = findViewById<TextView>(R.id.btn_record)
        findViewById<TextView>(R.id.btn_cancel).setOnClickListener { dismiss() }
        button.setOnClickListener {
            if (recorder == null) {
                start()
                button.setText(R.string.text_record_stop)
            } else {
                // A null path, from a failed stop, still closes the dialog but skips onRecorded.
                val path = stop()
                dismiss()
                path?.let(onRecorded)
            }
        }
    }

    private fun start() {
        val out = File(context.cacheDir, "record_${System.currentTimeMillis()}.m4a")
        file = out
        // MediaRecorder needs this order: source, output format, encoder, output file, then
        // prepare and start. Any other order throws IllegalStateException.
        recorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setOutputFile(out.absolutePath)
            prepare()
            start()
        }
        handler.postDelayed(tick, 1000)
    }

    private fun stop(): String? {
        handler.removeCallbacks(tick)
        val r = recorder ?: return null
        recorder = null
        return try {
            r.stop()
            file?.absolutePath
        } catch (e: RuntimeException) {
            null
        } finally {
            r.release()
        }
    }

    override fun onDismiss() {
        // Closing without the stop tap ends recording here and throws the path away.
        stop()
        super.onDismiss()
    }
}
