// Stand-in for MNProgressHUD's MProgressDialog (not served here): one shared progress dialog with a message.
package com.maning.mndialoglibrary

import android.app.Dialog
import android.content.Context
import android.widget.TextView

object MProgressDialog {
    private var dialog: Dialog? = null

    @JvmStatic
    fun showProgress(context: Context) = showProgress(context, "")

    @JvmStatic
    fun showProgress(context: Context, msg: String?) {
        dismissProgress()
        dialog = Dialog(context).apply {
            setContentView(TextView(context).apply { text = msg; setPadding(48, 48, 48, 48) })
            setCancelable(false)
            try {
                show()
            } catch (e: RuntimeException) {
                // not an activity context (e.g. the application): nothing to show on
            }
        }
    }

    @JvmStatic
    fun dismissProgress() {
        dialog?.let { if (it.isShowing) it.dismiss() }
        dialog = null
    }
}
