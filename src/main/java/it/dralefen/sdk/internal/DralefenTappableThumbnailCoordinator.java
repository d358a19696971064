/*
 * Coordinates one thumbnail's full-screen preview. openPreview saves the thumbnail's bitmap to an
 * app-private file and starts the preview activity with the thumbnail's window position and size.
 * The activity then calls attachPreview, which hides the thumbnail, and restoreThumbnail shows it
 * again and clears the static current instance, which is what lets the next click open a preview.
 */
package it.dralefen.sdk.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.List;

import javax.annotation.Nullable;

class DralefenTappableThumbnailCoordinator {

    /**
     * Set in openPreview and cleared in restoreThumbnail; isPreviewActive also needs a current
     * coordinator.
     */
    static boolean previewActive = false;
    static DralefenTappableThumbnailCoordinator current;
    static String extraPrefix = "it.dralefen.android.thumbnail";
    static String tempImageName = "tmpImage";

    DralefenTappableThumbnail thumbnail;
    private DralefenTappableThumbnailPreviewActivity previewActivity;

    /**
     * Each new coordinator replaces the static current one.
     */
    DralefenTappableThumbnailCoordinator(DralefenTappableThumbnail thumbnail) {
        this.thumbnail = thumbnail;
        current = this;
    }

    @Nullable
    static DralefenTappableThumbnailCoordinator getCurrent() {
        return current;
    }

    static boolean isPreviewActive() {
        return getCurrent() != null && previewActive;
    }

    void attachPreview(DralefenTappableThumbnailPreviewActivity activity) {
        previewActivity = activity;
        // The thumbnail's context must be an Activity for this cast; runOnUiThread makes the
        // visibility change on that activity's UI thread.
        Activity untypedActivity = (Activity)thumbnail.getContext();
        untypedActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                thumbnail.setVisibility(View.INVISIBLE);
                thumbnail.runAfterHide(null);
            }
        });
    }

    void showPreview() {
        List<Point> dots = thumbnail.applyBackground();
        // The thumbnail's dots list is only a gate here; the dots shown are random points spread
        // over the display size.
        if (dots == null) {
            return;
        }
        Display display = previewActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        Rect screenBounds = new Rect(0, 0, size.x, size.y);
        previewActivity.showDots(DralefenListLayerState.randomPoints(screenBounds));
    }

    void restoreThumbnail() {
        previewActive = false;
        Activity untypedActivity = (Activity)thumbnail.getContext();
        untypedActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                thumbnail.setVisibility(View.VISIBLE);
                thumbnail.showDots();
                // current is cleared inside the posted runnable, so thumbnail clicks stay blocked
                // until the thumbnail is visible again.
                DralefenTappableThumbnailCoordinator.current = null;
            }
        });
    }

    void openPreview() {
        previewActive = true;
        // The cast requires the thumbnail drawable to be a BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable)thumbnail.getDrawable()).getBitmap();
        saveTempBitmap(bitmap);
        int[] position = new int[2];
        thumbnail.getLocationInWindow(position);

        Intent intent = new Intent(thumbnail.getContext(), DralefenTappableThumbnailPreviewActivity.class);
        // Extras are keyed by extraPrefix plus a suffix, for example extraPrefix + ".left", and
        // carry window coordinates and pixel size.
        intent.putExtra(extraPrefix+".left", position[0]);
        intent.putExtra(extraPrefix+".top", position[1]);
        intent.putExtra(extraPrefix+".width", thumbnail.getWidth());
        intent.putExtra(extraPrefix+".height", thumbnail.getHeight());
        thumbnail.getContext().startActivity(intent);
        Activity untypedActivity = (Activity)thumbnail.getContext();
        // A zero-resource transition starts the preview activity without a window animation.
        untypedActivity.overridePendingTransition(0, 0);

    }

    private void saveTempBitmap(Bitmap bitmap) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // JPEG at quality 100, written in full to tempImageName in private storage and
            // overwritten each time; on failure the error is logged and the preview still starts.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

            // write to file
            FileOutputStream file = thumbnail.getContext().openFileOutput(tempImageName, Context.MODE_PRIVATE);
            file.write(stream.toByteArray());
            file.close();
        } catch (Exception e) {
            DralefenLog.e("", "Failed to save temp file", e);
        }
    }

    void dismissPreview(@Nullable Runnable callback) {
        // Before the activity has attached there is nothing to dismiss, and the callback is not
        // run.
        if (previewActivity == null) {
            return;
        }

        previewActivity.playDotsAnimation(callback);
    }

    void finishPreview() {
        // Does nothing unless a preview is active and its activity is attached.
        if (!previewActive || previewActivity == null) {
            return;
        }

        thumbnail.runAfterHide(null);
        previewActivity.dismiss();
    }
}
