// Stand-in for XPopup's PopupPosition (XPopup is not served here): where an attached popup sits beside its view.
package com.lxj.xpopup.enums;

public enum PopupPosition { Left, Right, Top, Bottom }
