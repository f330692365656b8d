package anim

import android.animation.ValueAnimator
import android.view.View

/** Small view animations. */
object ViewAnimator {
    /** Animates [view]'s layout height from [from] to [to] px over [duration] ms. */
    @JvmStatic
    fun animateHeight(view: View, from: Int, to: Int, duration: Long) {
        ValueAnimator.ofInt(from, to).apply {
            this.duration = duration
            addUpdateListener {
                view.layoutParams.height = it.animatedValue as Int
                view.requestLayout()
            }
        }.start()
    }
}
