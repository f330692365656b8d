// Stand-in for the vendored HBanner's SubView (the tree names it but lacks it): one page of an HBanner. show()
// starts it and runs onDone when its time is up; hide() stops it; pause()/resume() hold and continue it.
package com.alneza.huitun.widget.hbannerview.hbanner;

import android.content.Context;
import android.view.View;

import java.io.File;

public abstract class SubView {
    protected final Context context;
    protected final File file;
    private View view;

    protected SubView(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    public View getView() {
        if (view == null) view = createView();
        return view;
    }

    protected abstract View createView();

    public abstract void show(Runnable onDone);

    public abstract void hide();

    public abstract void pause();

    public abstract void resume();
}
