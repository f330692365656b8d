package app.report

import com.blankj.utilcode.util.LogUtils

/** Records a problem the user can't see (a failed playback ...) in the log. */
object CrashReporter {
    @JvmStatic
    fun log(message: String?) {
        LogUtils.e("CrashReporter", message)
    }
}
