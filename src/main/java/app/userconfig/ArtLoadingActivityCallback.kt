/*
 * Callable with an ArtisticDetailBean, which may be null; it ignores the bean and shows the
 * create-fail toast from the activity's strings.
 */
package app.userconfig

import android.app.Activity
import com.alneza.huitun.R
import com.alneza.huitun.bean.ArtisticDetailBean
import com.blankj.utilcode.util.ToastUtils

/**
 * 绘画失败：提示创作失败
 */
class ArtLoadingActivityCallback(private val activity: Activity) : (ArtisticDetailBean?) -> Unit {
    override fun invoke(bean: ArtisticDetailBean?) {
        ToastUtils.showShort(activity.getString(R.string.text_toast_create_fail))
    }
}
