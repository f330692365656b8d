package pay

import android.app.Activity
import app.util.TaskRunner
import com.alipay.sdk.app.PayTask

/** Alipay: pays [orderInfo] off the main thread and reports Alipay's resultStatus (9000 = paid) and memo on it. */
object PayUtil {
    @JvmStatic
    fun aliPay(activity: Activity, orderInfo: String?, callback: (Int, String?) -> Unit) {
        Thread {
            val result = PayTask(activity).payV2(orderInfo, true)
            val code = result["resultStatus"]?.toIntOrNull() ?: -1
            TaskRunner.run { callback(code, result["memo"]) }
        }.start()
    }
}
