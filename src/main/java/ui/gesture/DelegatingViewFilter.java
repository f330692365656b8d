package ui.gesture;

import android.graphics.PointF;
import android.view.View;

import vi.j_2;
import xi.b_2;

/**
 * When delegate is set, each method of the interface forwards to it. Otherwise, a passes the view
 * and anchorPoint to b_2.b, and b passes the view, anchorPoint and enabled to b_2.a.
 */
public class DelegatingViewFilter implements j_2 {
    public boolean enabled = true;
    public PointF anchorPoint;
    public j_2 delegate;

    @Override
    public boolean a(View view) {
        if (delegate != null) {
            return delegate.a(view);
        }
        return b_2.b(view, this.anchorPoint);
    }

    @Override
    public boolean b(View view) {
        if (delegate != null) {
            return delegate.b(view);
        }
        return b_2.a(view, this.anchorPoint, enabled);
    }

}
