/*
 * Implements every callback of the f_2 interface with an empty body, so an instance can be passed
 * wherever that interface is needed and ignores all events. Because the class is not final, a
 * subclass can override only the callbacks it needs and inherit empty ones for the rest.
 */
package ui.gesture;

import e.o0_2;

import si.c_2;
import si.d_2;

import vi.f_2;

public class EmptyDragListener implements f_2 {
    @Override
    public void p(c_2 viewHolder, boolean canDrop, float fraction,
                  int px, int py, int pollX) {

    }

    @Override
    public void r(d_2 viewHolder, boolean canDrop, float fraction,
                  int poy, int px, int py) {

    }

    @Override
    public void q(c_2 viewHolder, int pullX, int pollY) {

    }

    @Override
    public void d(d_2 viewHolder, int pullY, int pollX) {

    }

    @Override
    public void k(c_2 viewHolder, int pullX, int pollY) {

    }

    @Override
    public void a(d_2 viewHolder, int pullY, int pollX) {

    }

    @Override
    public void i(c_2 viewHolder, boolean canDrop) {

    }

    @Override
    public void l(d_2 viewHolder, boolean canDrop) {

    }

    @Override
    public void g(@o0_2 si.f_2 dragHolder,
                  @o0_2 ti.b_2 oldDropTarget,
                  @o0_2 ti.b_2 newDropTarget) {

    }

    @Override
    public void o(@o0_2 si.f_2 dragHolder) {

    }

    @Override
    public void s(@o0_2 si.f_2 dragHolder) {

    }
}
