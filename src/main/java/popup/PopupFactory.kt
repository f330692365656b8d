package popup

import android.content.Context
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.OnSelectListener

/** The app's popup builder: XPopup's, plus the list and content shorthands the screens use. */
object PopupFactory {

    open class Builder(context: Context) : XPopup.Builder(context) {

        /** A bottom list of [items] under [title]. */
        fun asList(title: CharSequence?, items: Array<String>, listener: OnSelectListener) = asBottomList(title, items, listener)

        /** Shows [view] as the popup. */
        fun setContent(view: BasePopupView) = asCustom(view)
    }
}
