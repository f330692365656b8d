// Stand-in for XPopup's XPopupCallback (XPopup is not served here): told when a popup has been dismissed (the
// library's other life events are left out, no caller listens to them).
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public interface XPopupCallback {
    void onDismiss(BasePopupView popupView);
}
