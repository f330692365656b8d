/*
 * A center dialog that fills the title, content and button label from nullable strings. Its button
 * only closes it, and nothing goes back to the caller.
 */
package com.alneza.huitun.dialog

import android.app.Activity
import android.widget.TextView
import com.alneza.huitun.R
import com.lxj.xpopup.core.CenterPopupView

/** A message with a title and one button that closes it. */
class DialogMsgSingleCustom(activity: Activity, private val title: String?, private val msg: String?, private val button: String?) :
    CenterPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_msg_single_custom

    override fun onCreate() {
        super.onCreate()
        // A null value leaves its TextView empty.
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_content).text = msg
        findViewById<TextView>(R.id.btn_sure).apply {
            text = button
            setOnClickListener { dismiss() }
        }
    }
}
