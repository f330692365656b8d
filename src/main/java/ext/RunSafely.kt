package ext

import android.util.Log

/** Runs [block]; an exception it throws is logged instead of crashing the caller. */
fun runSafely(block: () -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        Log.w("runSafely", e)
    }
}
