/*
 * Trims each edit so that it cannot push the field past maxLength characters, counting only the
 * text left outside the replaced range. After every edit it tells the listener the resulting
 * count, whether the edit was cut, and whether the field is now empty.
 */
package textfilter

import android.text.InputFilter
import android.text.Spanned

/** Caps a field at [maxLength] characters and reports the resulting count to its [Listener]. */
class TextLimitFilter(private val maxLength: Int) : InputFilter {

    interface Listener {
        fun onCleared() {}
        fun onLimitExceeded(maxLength: Int) {}
        fun onCountChanged(currentCount: Int) {}
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // Room left for the insert: with maxLength 200 and 195 characters, replacing 2 of them
        // gives keep = 200 - 193 = 7.
        val keep = maxLength - (dest.length - (dend - dstart))
        val inserted = end - start
        val result: CharSequence? = when {
            keep >= inserted -> null
            keep <= 0 -> ""
            else -> {
                var cut = start + keep
                // Backs off one character so that the cut never splits a surrogate pair.
                if (Character.isHighSurrogate(source[cut - 1])) cut--
                source.subSequence(start, cut)
            }
        }
        if (result != null) listener?.onLimitExceeded(maxLength)
        val count = dest.length - (dend - dstart) + (result?.length ?: inserted)
        listener?.onCountChanged(count)
        if (count == 0) listener?.onCleared()
        return result
    }
}
