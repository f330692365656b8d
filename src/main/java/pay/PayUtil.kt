package pay

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.alipay.sdk.app.PayTask

/** Alipay: runs the SDK's PayTask off the main thread and answers (resultStatus, memo) on it; 9000 = paid. */
object PayUtil {
    @JvmStatic
    fun aliPay(activity: Activity, payInfo: String, callback: (Int, String) -> Unit) {
        Thread {
            val result = PayTask(activity).payV2(payInfo, true)
            val code = result["resultStatus"]?.toIntOrNull() ?: 0
            Handler(Looper.getMainLooper()).post { callback(code, result["memo"] ?: "") }
        }.start()
    }
}
