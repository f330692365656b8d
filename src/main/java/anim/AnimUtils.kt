/*
 * Both directions use the view's ViewPropertyAnimator, cancelling any running animation first. A
 * cancelled hide never runs its end action, so a quick show after a hide is not left GONE.
 */
package anim

import android.view.View

enum class AnimState { STATE_SHOW_DOWN, STATE_HIDE_UP }

/** Slides a panel down into view or up out of view. */
object AnimUtils {
    @JvmStatic
    fun startAnim(view: View, state: AnimState, duration: Long) {
        view.animate().cancel()
        if (state == AnimState.STATE_SHOW_DOWN) {
            view.visibility = View.VISIBLE
            // Starts one view height above its place; a view not yet laid out has height 0 and
            // only fades in.
            view.translationY = -view.height.toFloat()
            view.alpha = 0f
            view.animate().translationY(0f).alpha(1f).setDuration(duration).start()
        } else {
            view.animate().translationY(-view.height.toFloat()).alpha(0f).setDuration(duration)
                .withEndAction { view.visibility = View.GONE }.start()
        }
    }
}
