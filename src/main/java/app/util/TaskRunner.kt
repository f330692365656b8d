package app.util

import android.os.Handler
import android.os.Looper

/** Runs a block on the main thread: at once when called there, else posted to it. */
object TaskRunner {
    private val main = Handler(Looper.getMainLooper())

    @JvmStatic
    fun run(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else main.post(block)
    }
}
