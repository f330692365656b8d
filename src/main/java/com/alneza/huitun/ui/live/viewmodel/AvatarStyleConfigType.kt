/*
 * Gives fastjson the full generic type for parsing avatar style config.
 */
package com.alneza.huitun.ui.live.viewmodel

import com.alibaba.fastjson.TypeReference
import com.alneza.huitun.bean.DrawStyleBean

class AvatarStyleConfigType : TypeReference<DrawStyleBean.StyleConfigData>() {}
