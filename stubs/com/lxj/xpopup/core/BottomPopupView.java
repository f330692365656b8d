// Stand-in for XPopup's BottomPopupView (XPopup is not served here): the layout sits at the bottom of the window,
// full width.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class BottomPopupView extends BasePopupView {
    public BottomPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected FrameLayout.LayoutParams getContainerLayoutParams(View impl) {
        int height = impl != null && impl.getLayoutParams() != null && impl.getLayoutParams().height > 0
                ? impl.getLayoutParams().height : ViewGroup.LayoutParams.WRAP_CONTENT;
        return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM);
    }
}
