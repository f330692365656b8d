/*
 * On a successful user-info response, closes the progress dialog, saves the bean as JSON under
 * user_info, then passes it to block.
 */
package app.userconfig

import com.alibaba.fastjson.JSON
import com.maning.mndialoglibrary.MProgressDialog
import com.alneza.huitun.bean.UserInfo
import com.zt.commonlib.ext.KvStore as SpUtil
import io.reactivex.rxjava3.functions.Consumer

internal class UserInfoCacheConsumer(
    private val block: (UserInfo) -> Unit
) : Consumer<UserInfo> {
    override fun accept(detailsBean: UserInfo) {
        MProgressDialog.dismissProgress()
        val s = JSON.toJSONString(detailsBean)
        SpUtil.putString("user_info", s)
        block(detailsBean)
    }
}
