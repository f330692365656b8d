/*
 * Type token that tells fastjson to parse stored user-info JSON as UserInfo.
 */
package app.userconfig

import com.alibaba.fastjson.TypeReference
import com.alneza.huitun.bean.UserInfo

internal class UserInfoTypeToken : TypeReference<UserInfo>()
