/*
 * Drives a text button through one CountDownTimer: start saves the text and disables the button,
 * each tick writes the seconds left, and finish or cancel restore both.
 */
package countdown

import android.os.CountDownTimer
import android.widget.TextView

/** A send-code button's countdown: disabled and showing the seconds left, then back to its text. */
class CountdownHelper @JvmOverloads constructor(private val view: TextView, private val seconds: Int = 60) {
    private var timer: CountDownTimer? = null
    private var label: CharSequence? = null

    fun start() {
        // Cancelling first restores any earlier label, so a second start doesn't save the
        // countdown text as the label.
        cancel()
        label = view.text
        view.isEnabled = false
        timer = object : CountDownTimer(seconds * 1000L, 1000L) {
            override fun onTick(left: Long) {
                // Rounds up, so 59,400 ms left shows 60s.
                view.text = "${(left + 999) / 1000}s"
            }

            override fun onFinish() = reset()
        }.start()
    }

    fun cancel() {
        timer?.cancel()
        timer = null
        reset()
    }

    private fun reset() {
        label?.let { view.text = it }
        label = null
        view.isEnabled = true
    }
}
