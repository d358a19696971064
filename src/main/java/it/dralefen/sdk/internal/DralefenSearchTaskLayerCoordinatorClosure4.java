/*
 * Reveals the coordinator's thumbnail and fades out the content of the autoshow loading fragment.
 * It hands fadeOutContent a callback that dismisses the full-screen layer with the given animated
 * flag. The fragment must be a DralefenAutoshowLoadingFragment because of the cast. The optional
 * then runnable runs right after fadeOutContent returns, whether or not the dismiss callback has
 * run yet.
 */
package it.dralefen.sdk.internal;

import android.view.View;
import android.widget.RelativeLayout;

class DralefenSearchTaskLayerCoordinatorClosure4 implements Runnable {

    final boolean animated;
    final DralefenBaseLayerFragment fragment;
    final Runnable then;
    final DralefenSearchTaskLayerCoordinator coordinator;

    DralefenSearchTaskLayerCoordinatorClosure4(DralefenSearchTaskLayerCoordinator coordinator, DralefenBaseLayerFragment fragment, boolean animated, Runnable then) {
        this.coordinator = coordinator;
        this.fragment = fragment;
        this.animated = animated;
        this.then = then;
    }

    @Override
    public void run() {
        RelativeLayout thumbnail = coordinator.thumbnail;
        // A null thumbnail is skipped, but the fade and the dismiss still go ahead.
        if (thumbnail != null) {
            thumbnail.setVisibility(View.VISIBLE);
        }
        ((DralefenAutoshowLoadingFragment) fragment).fadeOutContent(new Runnable() {
            @Override
            public void run() {
                coordinator.presentationController.dismissFullScreenLayer(animated);
            }

        });
        if(then == null) return;
        then.run();
    }

}
