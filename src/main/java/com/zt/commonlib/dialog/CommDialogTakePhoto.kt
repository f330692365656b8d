/*
 * Bottom popup with three rows; each click dismisses the sheet, and the camera and album rows then
 * call the matching callback passed to the constructor.
 */
package com.zt.commonlib.dialog

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.BottomPopupView
import com.zt.commonlib.R

/** Bottom sheet asking for a picture source: camera, album, or cancel. */
class CommDialogTakePhoto(context: Context, private val onCamera: () -> Unit, private val onAlbum: () -> Unit) :
    BottomPopupView(context) {

    override fun getImplLayoutId() = R.layout.comm_dialog_take_photo

    override fun onCreate() {
        super.onCreate()
        // Dismissing first means the sheet is already closing when the callback starts capture or
        // picking.
        findViewById<View>(R.id.tv_take_photo).setOnClickListener { dismiss(); onCamera() }
        findViewById<View>(R.id.tv_take_album).setOnClickListener { dismiss(); onAlbum() }
        findViewById<View>(R.id.tv_take_cancel).setOnClickListener { dismiss() }
    }
}
