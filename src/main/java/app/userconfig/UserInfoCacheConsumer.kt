package app.userconfig

import com.alibaba.fastjson.JSON
import com.maning.mndialoglibrary.b_2
import com.alneza.huitun.bean.UserInfo
import util.SpUtil
import zp.g_2

internal class UserInfoCacheConsumer(
    private val block: (UserInfo) -> Unit
) : g_2<UserInfo> {
    /**
     * The result is saved to "user_info" before block runs, so later cached reads see it.
     */
    override fun accept(detailsBean: UserInfo) {
        b_2.e()
        val s = JSON.toJSONString(detailsBean)
        SpUtil.putString("user_info", s)
        block(detailsBean)
    }
}
