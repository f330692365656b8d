package spans

import android.graphics.Color
import android.text.Spannable
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/** Sets [span] on the first occurrence of [target]; no occurrence, no span. */
fun Spannable.setClickSpan(target: String, span: ClickableSpan) {
    val start = indexOf(target)
    if (start >= 0) setSpan(span, start, start + target.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

/** Colours the first occurrence of [target]. */
fun Spannable.setColorSpan(target: String, color: Int) {
    val start = indexOf(target)
    if (start >= 0) setSpan(ForegroundColorSpan(color), start, start + target.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

/** Makes the text's click spans respond to taps, without a highlight. */
fun TextView.enableSpanClick() {
    movementMethod = LinkMovementMethod.getInstance()
    highlightColor = Color.TRANSPARENT
}
