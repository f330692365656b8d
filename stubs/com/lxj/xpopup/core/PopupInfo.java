// Stand-in for XPopup's PopupInfo (XPopup is not served here): the options an XPopup.Builder gathers for one popup.
package com.lxj.xpopup.core;

import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    public Boolean hasShadowBg = true;
    public Boolean autoOpenSoftInput = false;
    public boolean isDestroyOnDismiss = false;
    public Lifecycle hostLifecycle;
    public XPopupCallback xPopupCallback;
    public View atView;
    public PopupPosition popupPosition;
    public int offsetY;
}
