package app.userconfig

import com.alneza.huitun.bean.DrawStyleBean
import com.alneza.huitun.ui.app.AppViewModel
import com.blankj.utilcode.util.DeviceUtils
import com.zt.commonlib.base.BaseApplication
import java.io.File

/**
 * Settings of this install that requests and screens read.
 */
object UserConfig {

    /** The institution number of the auth config; features are switched on by the numbers it holds. */
    val enabledFeatures: String
        get() = AppViewModel.getInstance().oemInstitutionAuthLiveData.get()?.oemInstitutionNo?.toString() ?: ""

    fun isShelvesEnabled(): Boolean = enabledFeatures.contains("290880")

    /** The screen size the Home tab's pages are filtered by: none chosen (id 0, no name) means every size. */
    fun getCurrentDrawStyle(): DrawStyleBean = DrawStyleBean().apply { styleName = "" }

    fun newFileName(suffix: String): String =
        File(BaseApplication.instance().cacheDir, "${System.currentTimeMillis()}$suffix").absolutePath

    fun deviceCode(): String = DeviceUtils.getAndroidID()

    fun usePl(): Int = 1
}
