// Stand-in for XPopup's AttachPopupView (XPopup is not served here): the layout sits beside the Builder's atView
// (below it unless popupPosition says otherwise), moved down by offsetY and kept inside the window.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.enums.PopupPosition;

public class AttachPopupView extends BasePopupView {
    public AttachPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected FrameLayout.LayoutParams getContainerLayoutParams(View impl) {
        return new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View at = popupInfo == null ? null : popupInfo.atView;
        if (at == null || popupContainer == null) return;
        int[] self = new int[2], anchor = new int[2];
        getLocationInWindow(self);
        at.getLocationInWindow(anchor);
        int ax = anchor[0] - self[0], ay = anchor[1] - self[1];
        int w = popupContainer.getWidth(), h = popupContainer.getHeight();
        // With no popupPosition this stub always puts the popup below the view and then clamps it
        // into the window, whereas XPopup shows it above the view when there is too little room
        // below.
        PopupPosition pos = popupInfo.popupPosition == null ? PopupPosition.Bottom : popupInfo.popupPosition;
        int x = pos == PopupPosition.Left ? ax - w : pos == PopupPosition.Right ? ax + at.getWidth() : ax;
        int y = pos == PopupPosition.Top ? ay - h : pos == PopupPosition.Bottom ? ay + at.getHeight() : ay;
        x = Math.max(0, Math.min(x, getWidth() - w));
        y = Math.max(0, Math.min(y + popupInfo.offsetY, getHeight() - h));
        popupContainer.setTranslationX(x);
        popupContainer.setTranslationY(y);
    }
}
