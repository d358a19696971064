/*
 * Runnable that hands the stored CreditCard to the view's ab field by calling onSuccess when run.
 */
package com.torrator.android.dyscan;

final class DyScanViewClosure8 implements Runnable
{
    final DyScanView view;
    final CreditCard card;

    DyScanViewClosure8(DyScanView view, CreditCard card)
    {
        this.view = view;
        this.card = card;
    }

    public final void run()
    {
        view.ab.onSuccess(card);
    }
}
