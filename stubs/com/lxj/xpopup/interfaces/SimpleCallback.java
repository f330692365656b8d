// Stand-in for XPopup's SimpleCallback (XPopup is not served here): an XPopupCallback that does nothing by default.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public class SimpleCallback implements XPopupCallback {
    @Override public void onDismiss(BasePopupView popupView) {}
}
