/*
 * Shows a centered popup asking the user to accept the service terms and privacy policy before
 * going on. The body text and the agree-row text carry clickable labels, each of which fetches
 * institution data from AppViewModel and then opens its address in SystemWebViewActivity. The
 * checkbox row flips the private agreed flag, and the confirm button reads that flag. Confirm only
 * dismisses and runs consentCall once the box is ticked; cancel closes the app.
 */
package com.alneza.huitun.dialog

import android.content.Context
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.AppUtils
import com.lxj.xpopup.core.CenterPopupView
import com.alneza.huitun.R
import com.alneza.huitun.ui.app.AppViewModel
import com.alneza.huitun.ui.web.SystemWebViewActivity

import spans.enableSpanClick
import spans.setClickSpan
import spans.setColorSpan

import toast.ToastUtil

/**
 * consentCall is nullable; when it is null, confirming with the box ticked only dismisses the
 * popup.
 */
class DialogPolicy(context: Context, val consentCall: (() -> Unit)?) :
    CenterPopupView(context) {

    /**
     * Lazy lookups defer findViewById until first access, which happens inside onCreate after
     * super.onCreate() has run.
     */
    private val tvPolicyContent: TextView by lazy { findViewById(R.id.tv_policy_content) }
    private val btnSure: TextView by lazy { findViewById(R.id.btn_policy_sure) }
    private val btnCancel: TextView by lazy { findViewById(R.id.btn_policy_cancel) }
    private val tvAgree: TextView by lazy { findViewById(R.id.tv_agree) }
    private val ivAgree: ImageView by lazy { findViewById(R.id.iv_agree) }
    private val btnAgree: LinearLayout by lazy { findViewById(R.id.btn_agree) }

    /**
     * Starts false, so confirm is refused until the user has tapped the agree row an odd number of
     * times.
     */
    private var agreed = false

    /**
     * Flips agreed and swaps the check icon so the icon always matches the flag; two taps return
     * both to the unticked state.
     */
    private fun toggleAgree(view: View) {
        if (agreed) {
            agreed = false
            ivAgree.setImageResource(R.drawable.icon_check_unagree)
        } else {
            agreed = true
            ivAgree.setImageResource(R.drawable.icon_check_agree)
        }
    }

    /**
     * Uses the same resource and arguments as the agree-row text, so the toast repeats the line
     * beside the checkbox.
     */
    private fun confirmPolicy(service: String, policy: String, view: View) {
        if (agreed) {
            // Dismisses before calling back, so whatever consentCall starts runs after the popup
            // has begun closing.
            dismiss()
            consentCall?.invoke()
        } else {
            ToastUtil.show(context.getString(R.string.text_policy_content2, service, policy))
        }
    }

    /**
     * Declining is not allowed to keep the app open; it exits through AppUtils.
     */
    private fun onCancelClick(view: View) {
        AppUtils.exitApp()
    }

    override fun onCreate() {
        super.onCreate()

        // These three labels serve both as format arguments and as the span targets below, so each
        // span needs the same string instance the text was built from.
        val agreement =context.getString(R.string.app_privacy_policy2)
        val service = context.getString(R.string.app_terms_service)
        val policy = context.getString(R.string.app_privacy_policy)

        // The three labels fill the format slots in the order agreement, service, policy.
        val contentString = context.getString(R.string.text_policy_content,agreement,service,policy)

        val spannableString = SpannableString(contentString)


        // The URL is read inside the getSzrOemInstitution callback, so the page opens only when
        // that callback fires.
        spannableString.setClickSpan(service, object : ClickableSpan() {
            override fun onClick(widget: View) {
                AppViewModel.getInstance().getSzrOemInstitution { it ->
                    SystemWebViewActivity.start(
                        context,
                        it.szrAppShopServiceProtocolUrl.toString(),
                        context.getString(R.string.text_setting_registration_protocol)
                    )
                }

            }
        })
        spannableString.setColorSpan(agreement, ColorUtils.getColor(R.color.colorPrimary))

        // The agreement label opens the privacy address with the privacy title, the same target as
        // the policy label.
        spannableString.setClickSpan(agreement, object : ClickableSpan() {
            override fun onClick(widget: View) {
                AppViewModel.getInstance().getSzrOemInstitution { it ->
                    SystemWebViewActivity.start(
                        context,
                        it.szrAppShopPrivacyProtocolUrl.toString(),
                        context.getString(R.string.text_setting_privacy_policy)
                    )
                }
            }
        })
        spannableString.setColorSpan(service, ColorUtils.getColor(R.color.colorPrimary))

        spannableString.setClickSpan(policy, object : ClickableSpan() {
            override fun onClick(widget: View) {
                AppViewModel.getInstance().getSzrOemInstitution { it ->
                    SystemWebViewActivity.start(
                        context,
                        it.szrAppShopPrivacyProtocolUrl.toString(),
                        context.getString(R.string.text_setting_privacy_policy)
                    )
                }

            }
        })
        spannableString.setColorSpan(policy, ColorUtils.getColor(R.color.colorPrimary))

        tvPolicyContent.text = spannableString

        tvPolicyContent.enableSpanClick()

        // The shorter agree-row text has only the service and policy labels, so it gets only those
        // two click spans.
        val contentString2 = context.getString(R.string.text_policy_content2,service,policy)

        val spannableString2 = SpannableString(contentString2)

        spannableString2.setClickSpan(service, object : ClickableSpan() {
            override fun onClick(widget: View) {
                AppViewModel.getInstance().getSzrOemInstitution { it ->
                    SystemWebViewActivity.start(
                        context,
                        it.szrAppShopServiceProtocolUrl.toString(),
                        context.getString(R.string.text_setting_registration_protocol)
                    )
                }

            }
        })
        spannableString2.setColorSpan(service, ColorUtils.getColor(R.color.colorPrimary))

        spannableString2.setClickSpan(policy, object : ClickableSpan() {
            override fun onClick(widget: View) {
                AppViewModel.getInstance().getSzrOemInstitution { it ->
                    SystemWebViewActivity.start(
                        context,
                        it.szrAppShopPrivacyProtocolUrl.toString(),
                        context.getString(R.string.text_setting_privacy_policy)
                    )
                }
            }
        })
        spannableString2.setColorSpan(policy, ColorUtils.getColor(R.color.colorPrimary))

        tvAgree.text = spannableString2

        tvAgree.enableSpanClick()


        // confirmPolicy receives the labels again only to rebuild the refusal toast.
        btnSure.setOnClickListener {
            confirmPolicy(service, policy, it)
        }
        btnCancel.setOnClickListener { onCancelClick(it) }

        btnAgree.setOnClickListener {
            toggleAgree(it)
        }

    }

    /**
     * XPopup inflates this layout as the popup content, and the lazy view lookups above depend on
     * its ids.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_policy
    }
}
