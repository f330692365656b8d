package app.util

import android.content.res.Resources
import kotlin.math.roundToInt

/** dp to px with the system display density. */
object DensityUtils {

    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

    @JvmStatic
    fun dpToPx(dp: Float): Int = dp2px(dp)
}
