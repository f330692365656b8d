/*
 * When invoked, parses the stored user-info JSON into a UserInfo and passes it to block.
 */
package app.userconfig

import com.alibaba.fastjson.JSON
import com.alneza.huitun.bean.UserInfo

internal class CachedUserInfoParser(
    private val block: (UserInfo) -> Unit,
    private val s: String?
) : Function0<Unit> {
    override fun invoke() {
        val o = JSON.parseObject(s, CachedUserInfoTypeToken())
        block(o)
    }
}
