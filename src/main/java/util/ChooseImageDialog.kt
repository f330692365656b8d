package util

import android.content.Context
import com.alneza.huitun.R
import com.lxj.xpopup.XPopup

/** Asks where a picture comes from: the camera ([onCamera]) or the album ([onAlbum]). */
fun showChooseImageDialog(context: Context, onCamera: () -> Unit, onAlbum: () -> Unit) {
    XPopup.Builder(context).asBottomList(
        context.getString(R.string.text_ai_chat_select_one),
        arrayOf(context.getString(R.string.text_btn_take_photo), context.getString(R.string.text_btn_take_album))
    ) { position, _ -> if (position == 0) onCamera() else onAlbum() }.show()
}
