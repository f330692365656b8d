// Stand-in for XPopup's XPopupImageLoader (XPopup is not served here): how the image viewer loads pictures.
package com.lxj.xpopup.interfaces;

import android.widget.ImageView;

public interface XPopupImageLoader {
    void loadImage(int position, Object uri, ImageView imageView);
}
