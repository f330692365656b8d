package analytics

import android.util.Log

/** Analytics events; the analytics service is not part of this build, so events go to the log. */
object UmengLog {
    @JvmStatic
    fun onEvent(event: String) {
        Log.i("UmengLog", event)
    }
}
