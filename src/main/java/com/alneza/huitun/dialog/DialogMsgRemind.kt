/*
 * 说明弹窗：显示构造时传入的标题和内容，唯一的按钮只负责关闭，不向调用方返回任何结果。
 */
package com.alneza.huitun.dialog

import android.app.Activity
import android.widget.TextView
import com.alneza.huitun.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * 说明弹窗：标题、内容和“知道了”
 */
class DialogMsgRemind(activity: Activity, private val title: String, private val msg: String) :
    CenterPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_msg_remind

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_msg).text = msg
        findViewById<TextView>(R.id.btn_ok).setOnClickListener { dismiss() }
    }
}
