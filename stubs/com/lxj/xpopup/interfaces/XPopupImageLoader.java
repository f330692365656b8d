// Stand-in for XPopup's XPopupImageLoader (XPopup is not served here): how the image viewer loads and saves pictures.
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

public interface XPopupImageLoader {
    void loadImage(int position, Object uri, ImageView imageView);

    /** Runs off the main thread; returns the picture as a local file, or null. */
    File getImageFile(Context context, Object uri);
}
