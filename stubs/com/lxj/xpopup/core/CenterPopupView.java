// Stand-in for XPopup's CenterPopupView (XPopup is not served here): the layout sits in the middle of the window,
// at most 80% of the screen wide.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected FrameLayout.LayoutParams getContainerLayoutParams(View impl) {
        boolean fill = impl != null && impl.getLayoutParams() != null && impl.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT;
        return new FrameLayout.LayoutParams(fill ? (int) (getScreenWidth() * 0.8f) : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }
}
