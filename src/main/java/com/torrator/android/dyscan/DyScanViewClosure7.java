/*
 * Makes view.w visible, gives it view.V and both parts of the ag data, then fades w in over view.U
 * while x and u fade out over U/2 by integer division; for example, U=400 gives 200.
 */
package com.torrator.android.dyscan;

final class DyScanViewClosure7 implements Runnable
{
    final DyScanView view;
    final ag overlayData;

    DyScanViewClosure7(DyScanView view, ag overlayData)
    {
        this.view = view;
        this.overlayData = overlayData;
    }

    public final void run()
    {
        view.w.setVisibility(0);
        view.w.f = view.V;
        view.w.a(overlayData.b);
        view.w.a(overlayData.c);
        view.w.animate().setDuration(view.U).alpha(1.0F);
        view.x.animate().setDuration(view.U / 2).alpha(0.0F);
        view.u.animate().setDuration(view.U / 2).alpha(0.0F);
    }
}
