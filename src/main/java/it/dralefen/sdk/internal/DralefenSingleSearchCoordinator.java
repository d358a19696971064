/*
 * Runs the tap-to-search animation for a single search. A tap cancels any running animation, finds
 * the camera preview and the floating thumbnail, and animates the thumbnail from the preview's
 * last frame. When the tap animation completes, the listener notifies the search-animation
 * callback on a new thread and moves the thumbnail to the center of the lens view. unregister
 * cancels the animation before the base class unregisters.
 */
package it.dralefen.sdk.internal;

import android.view.View;

import it.dralefen.sdk.R;
import it.dralefen.sdk.DralefenSession;

import javax.annotation.Nonnull;

class DralefenSingleSearchCoordinator extends DralefenTapToSearchCoordinatorImpl {

  /**
   * Camera preview widget.
   */
  DralefenCameraPreview cameraPreview;

  /**
   * Handles tap animation completion events.
   */
  private final TapAnimationCompleteListener tapAnimationListener = new TapAnimationCompleteListener() {
    @Override
    public void onTapAnimationComplete(View view) {
      // A completion that arrives after the view is gone is ignored.
      if (!hasView()) {
        return;
      }

      if (searchAnimCompletionListener != null) {
        // Notify on a separate thread from the tap animation
        new Thread(new Runnable() {
          @Override
          public void run() {
            searchAnimCompletionListener.onSearchAnimationComplete();
          }
        }).start();
      }

      // Move it to the center of the view.
      View lensView = view.getRootView().findViewById(R.id.dralefen_dralefenLensView);

      // If the root view has no lens view, the camera preview's size is used instead.
      if (lensView == null) {
        lensView = DralefenSingleSearchCoordinator.this.cameraPreview;
      }

      final float thumbnailSize = view.getContext().getResources().getDimension(R.dimen.thumbnail_size);

      // Subtracting half the thumbnail size centers it; for a 1080-wide lens and a 200 thumbnail,
      // x = 540 - 100 = 440. The move takes 500 ms.
      tapAnimationView.moveToPoint((lensView.getWidth() / 2f) - (thumbnailSize / 2f), (lensView.getHeight() / 2f) - (thumbnailSize / 2f), 500L);
    }
  };


  /**
   * Controls the TapAnimationView.
   */
  TapAnimationView tapAnimationView;

  DralefenSingleSearchCoordinator(DralefenSession session, SearchAnimationCompletionListener listener) {
    super(session, listener);
  }

  private void cancelTapAnimation() {
    if (this.tapAnimationView != null) {
      this.tapAnimationView.cancel();
      this.tapAnimationView = null;
    }
  }

  @Override
  void onTapAt(int x, int y, @Nonnull View view) {
    // Cancelling first and clearing the field keeps an earlier animation from finishing after a
    // new tap.
    this.cancelTapAnimation();

    this.cameraPreview = (DralefenCameraPreview) view.findViewById(R.id.dralefenLensView_dralefenCameraPreview);

    this.tapAnimationView = (TapAnimationView) view.getRootView().findViewById(R.id.floating_thumbnail);

    // Without a floating thumbnail in the hierarchy, the tap produces no animation.
    if (this.tapAnimationView == null) {
      return;
    }

    this.tapAnimationView.prepare(this.tapAnimationListener, x, y);
    this.tapAnimationView.animateTap(this.cameraPreview.getLastFrameData(),
            this.cameraPreview.getPreviewHeight(),
            this.cameraPreview.getPreviewWidth(),
            this.cameraPreview.getPreviewRotation());
  }

  @Override
  public void unregister() {
    this.cancelTapAnimation();
    super.unregister();
  }
}
