package util

import android.util.Log

/** Debug logging under one tag. */
object LogUtil {
    private const val TAG = "huitun"

    @JvmStatic
    fun d(msg: String?) {
        Log.d(TAG, msg.toString())
    }
}
