package toast

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.zt.commonlib.base.BaseApplication

/** The app's one toast: a short Toast on the main thread; null or empty text shows nothing. */
object ToastUtil {
    private val main = Handler(Looper.getMainLooper())

    @JvmStatic
    fun show(text: CharSequence?) {
        if (text.isNullOrEmpty()) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT).show()
        } else {
            main.post { show(text) }
        }
    }

    @JvmStatic
    fun showToast(text: CharSequence?) = show(text)
}

/** Shows this text as a toast ([ToastUtil.show]), in the form the invite screen calls it. */
fun String?.showMessage() = ToastUtil.show(this)
