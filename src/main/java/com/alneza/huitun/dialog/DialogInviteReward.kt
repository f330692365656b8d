/*
 * Shows the referral code and link from a ReferralInfo. Copy puts the link on the clipboard, or
 * the code when there is no link, then toasts and closes.
 */
package com.alneza.huitun.dialog

import android.content.Context
import android.widget.TextView
import com.alneza.huitun.R
import com.alneza.huitun.bean.ReferralInfo
import com.blankj.utilcode.util.ClipboardUtils
import com.lxj.xpopup.core.CenterPopupView
import toast.ToastUtil

/** The user's referral code and link, with a button that copies them. */
class DialogInviteReward(context: Context, private val info: ReferralInfo) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_invite_reward

    override fun onCreate() {
        super.onCreate()
        // A null code fills the template with an empty value.
        findViewById<TextView>(R.id.tv_code).text = context.getString(R.string.text_invite_code, info.referralCode ?: "")
        findViewById<TextView>(R.id.tv_url).text = info.referralUrl
        findViewById<TextView>(R.id.btn_copy).setOnClickListener {
            ClipboardUtils.copyText(info.referralUrl ?: info.referralCode)
            ToastUtil.show(context.getString(R.string.text_copy_success))
            dismiss()
        }
    }
}
