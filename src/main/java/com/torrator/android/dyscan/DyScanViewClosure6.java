/*
 * Wraps a DyScanView in a Runnable whose run passes the view to DyScanView.access$24200.
 */
package com.torrator.android.dyscan;

final class DyScanViewClosure6 implements Runnable
{
    final DyScanView view;

    DyScanViewClosure6(DyScanView view)
    {
        this.view = view;
    }

    public final void run()
    {
        DyScanView.access$24200(view);
    }
}
