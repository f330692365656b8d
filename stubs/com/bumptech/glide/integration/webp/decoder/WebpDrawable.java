// Stand-in for GlideWebpDecoder's WebpDrawable (com.zlc.glide:webpdecoder is not served here). Android decodes WebP
// pictures itself, so here a WebpDrawable is one frame, drawn as a bitmap.
package com.bumptech.glide.integration.webp.decoder;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class WebpDrawable extends BitmapDrawable {
    public WebpDrawable(Resources resources, Bitmap frame) {
        super(resources, frame);
    }

    public Bitmap getFirstFrame() {
        return getBitmap();
    }
}
