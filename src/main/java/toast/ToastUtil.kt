package toast

import android.widget.Toast
import app.util.TaskRunner
import com.zt.commonlib.base.BaseApplication

/** The app's one toast: a short Toast on the main thread; null or empty text shows nothing. */
object ToastUtil {
    @JvmStatic
    fun show(text: CharSequence?) {
        if (text.isNullOrEmpty()) return
        TaskRunner.run { Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT).show() }
    }

    @JvmStatic
    fun showToast(text: CharSequence?) = show(text)
}

/** Shows this text as a toast ([ToastUtil.show]), in the form the invite screen calls it. */
fun String?.showMessage() = ToastUtil.show(this)
