/*
 * Turns a callback-style AlertDialog into a suspend call: the coroutine resumes from the dismiss
 * listener with the choice recorded by the positive button.
 */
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
        // Cancelling the caller's coroutine closes the dialog; the dismiss listener then skips
        // resume because the continuation is no longer active.
        cont.invokeOnCancellation { dialog.dismiss() }
    }
