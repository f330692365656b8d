/*
 * A center dialog that sends a video link for text extraction and hands the text back. OK trims
 * and checks the link, then creates the work in a MainScope coroutine and fetches it by its
 * drawWorkId to read workText. The dialog closes only on success. A failure toasts the exception
 * message and leaves the dialog open for another try. Dismissing cancels the scope.
 */
package com.alneza.huitun.dialog

import android.content.Context
import android.view.View
import android.widget.EditText
import com.alneza.huitun.R
import com.alneza.huitun.network.api.DrawStyleApi
import com.lxj.xpopup.core.CenterPopupView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import toast.ToastUtil

/**
 * Text from a video link: the link goes to the video-to-text work (3010); its text goes to
 * [onExtracted] and joins the list of past extractions.
 */
class DialogCreationVideoToText(context: Context, private val onExtracted: (String) -> Unit) : CenterPopupView(context) {

    private val scope = MainScope()

    override fun getImplLayoutId(): Int = R.layout.dialog_creation_video_to_text

    override fun onCreate() {
        super.onCreate()
        val etUrl = findViewById<EditText>(R.id.et_url)
        findViewById<View>(R.id.btn_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.btn_sure).setOnClickListener {
            val url = etUrl.text.toString().trim()
            if (url.isEmpty()) {
                ToastUtil.show(context.getString(R.string.text_video_url_hint))
                return@setOnClickListener
            }
            scope.launch {
                try {
                    val result = DrawStyleApi.createVideoToTextDrawWork(url)
                    // A work without text yields "", which is still passed on.
                    onExtracted(DrawStyleApi.getSingleDrawWork(result.drawWorkId).workText ?: "")
                    dismiss()
                } catch (e: Exception) {
                    ToastUtil.show(e.message ?: e.toString())
                }
            }
        }
    }

    override fun onDismiss() {
        scope.cancel()
        super.onDismiss()
    }
}
