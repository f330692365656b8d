// Stand-in for XPopup's CenterListPopupView (XPopup is not served here): XPopup.Builder.asCenterList's popup.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class CenterListPopupView extends CenterPopupView {
    private final ListContent content;
    private final int bindLayoutId;

    public CenterListPopupView(@NonNull Context context, CharSequence title, String[] data, int[] iconIds,
                               int checkedPosition, OnSelectListener listener, int bindLayoutId, int bindItemLayoutId) {
        super(context);
        this.content = new ListContent(title, data, iconIds, checkedPosition, listener, bindItemLayoutId);
        this.bindLayoutId = bindLayoutId;
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayoutId;
    }

    @Override
    protected FrameLayout.LayoutParams getContainerLayoutParams(View impl) {
        return new FrameLayout.LayoutParams(getMaxWidth(), LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        content.bind(this, popupContainer, false);
    }
}
