/*
 * Type token that lets fastjson parse JSON into LiveResourceBean.
 */
package com.alneza.huitun.ui.live

import com.alibaba.fastjson.TypeReference
import com.alneza.huitun.bean.LiveResourceBean

class LiveResourceBeanType : TypeReference<LiveResourceBean>()
