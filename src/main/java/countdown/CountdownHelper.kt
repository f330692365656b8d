package countdown

import android.os.CountDownTimer
import android.widget.TextView
import com.alneza.huitun.R

/**
 * Send-code countdown on a button: disabled and showing the seconds left, then back to its text.
 */
class CountdownHelper(private val view: TextView, private val seconds: Int = 60) {
    private var timer: CountDownTimer? = null
    private var label: CharSequence? = null

    fun start() {
        cancel()
        label = view.text
        view.isEnabled = false
        timer = object : CountDownTimer(seconds * 1000L, 1000L) {
            override fun onTick(left: Long) {
                view.text = view.context.getString(R.string.text_login_resend_code, ((left + 999) / 1000).toInt())
            }

            override fun onFinish() = restore()
        }.start()
    }

    fun cancel() {
        timer?.cancel()
        timer = null
        restore()
    }

    private fun restore() {
        label?.let { view.text = it }
        label = null
        view.isEnabled = true
    }
}
