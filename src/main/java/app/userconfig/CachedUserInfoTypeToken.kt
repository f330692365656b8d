/*
 * Type token that tells fastjson to parse cached user-info JSON as UserInfo.
 */
package app.userconfig

import com.alibaba.fastjson.TypeReference
import com.alneza.huitun.bean.UserInfo

internal class CachedUserInfoTypeToken : TypeReference<UserInfo>()
