package com.zt.commonlib.ext

import android.app.AlertDialog
import android.content.Context
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** Shows a title/content dialog and suspends until it closes: true for [confirm], false otherwise. */
suspend fun Context.showConfirmTitleDialog(title: String?, content: String?, cancel: String?, confirm: String?): Boolean =
    suspendCancellableCoroutine { cont ->
        var result = false
        val dialog = AlertDialog.Builder(this).setTitle(title).setMessage(content)
            .setNegativeButton(cancel, null)
            .setPositiveButton(confirm) { _, _ -> result = true }
            .setOnDismissListener { if (cont.isActive) cont.resume(result) }
            .show()
        cont.invokeOnCancellation { dialog.dismiss() }
    }

/** The object-call forms of the pages: ConfirmDialog.show / confirm(context, title, content, cancel, confirm). */
object ConfirmDialog {
    suspend fun show(context: Context, title: String?, content: String?, cancel: String?, confirm: String?): Boolean =
        context.showConfirmTitleDialog(title, content, cancel, confirm)

    suspend fun confirm(context: Context, title: String?, content: String?, cancel: String?, confirm: String?): Boolean =
        show(context, title, content, cancel, confirm)
}
