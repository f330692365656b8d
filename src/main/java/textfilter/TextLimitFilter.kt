package textfilter

import android.text.InputFilter
import android.text.Spanned

/** Keeps a text to [maxLength] characters and tells its [Listener] the new length. */
class TextLimitFilter(private val maxLength: Int) : InputFilter {

    interface Listener {
        fun onCleared()
        fun onLimitExceeded(maxLength: Int)
        fun onCountChanged(currentCount: Int)
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val room = maxLength - (dest.length - (dend - dstart))
        val keep = minOf(end - start, maxOf(room, 0))
        if (keep < end - start) listener?.onLimitExceeded(maxLength)
        val count = dest.length - (dend - dstart) + keep
        listener?.onCountChanged(count)
        if (count == 0) listener?.onCleared()
        return if (keep == end - start) null else source.subSequence(start, start + keep)
    }
}
