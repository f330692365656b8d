package util

import android.content.Context
import com.zt.commonlib.dialog.CommDialogTakePhoto
import popup.PopupFactory

/** Camera or album, in the take-photo sheet ([CommDialogTakePhoto]). */
fun showChooseImageDialog(context: Context, onCamera: () -> Unit, onAlbum: () -> Unit) {
    PopupFactory.Builder(context).asCustom(CommDialogTakePhoto(context, onCamera, onAlbum)).show()
}
