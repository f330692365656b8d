// Stand-in for XPopup's PopupStatus (XPopup is not served here).
package com.lxj.xpopup.enums;

public enum PopupStatus { Showing, Show, Dismissing, Dismiss }
