/*
 * Receives a loaded UserInfo, calls b_2.e(), hands x_2.a.A the key "user_info" with the profile
 * passed through a_2.c1, then passes its userId string to v_2.b and shows text_copy_success.
 */
package com.alneza.huitun.ui.main.fragment

import com.alibaba.fastjson.a_2
import com.blankj.utilcode.util.v_2
import com.maning.mndialoglibrary.b_2
import com.alneza.huitun.R
import com.alneza.huitun.bean.UserInfo
import fn.x_2
import yp.g_2

class CopyUserIdCallback(private val fragment: MineFragment) : g_2<UserInfo> {

    override fun accept(detailsBean: UserInfo) {
        b_2.e()
        x_2.a.A(
            "user_info", a_2.c1(
                detailsBean
            )
        )

        v_2.b(detailsBean.userId.toString())
        an.g_2.a(fragment.getString(R.string.text_copy_success))
    }


}
