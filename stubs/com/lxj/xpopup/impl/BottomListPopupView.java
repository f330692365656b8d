// Stand-in for XPopup's BottomListPopupView (XPopup is not served here): XPopup.Builder.asBottomList's popup.
package com.lxj.xpopup.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class BottomListPopupView extends BottomPopupView {
    private final ListContent content;
    private final int bindLayoutId;

    public BottomListPopupView(@NonNull Context context, CharSequence title, String[] data, int[] iconIds,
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
    protected void initPopupContent() {
        super.initPopupContent();
        content.bind(this, popupContainer, true);
    }
}
