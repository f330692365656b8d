package com.zt.commonlib.ext

import android.content.Context

/** The confirm dialog under the call forms of the list pages; [showConfirmTitleDialog] shows it. */
object ConfirmDialog {
    suspend fun show(context: Context, title: String?, content: String?, cancel: String?, confirm: String?): Boolean =
        context.showConfirmTitleDialog(title, content, cancel, confirm)

    suspend fun confirm(context: Context, title: String?, content: String?, cancel: String?, confirm: String?): Boolean =
        show(context, title, content, cancel, confirm)

    suspend fun awaitConfirm(context: Context, title: String?, content: String?, cancel: String?, confirm: String?): Boolean =
        show(context, title, content, cancel, confirm)
}
