/*
 * Writes a bitmap as a PNG file on a background thread, optionally scaling it first, and returns
 * nothing to the caller.
 */
package it.dralefen.sdk.internal;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import it.dralefen.sdk.internal.util.Logging;

class StoreImageTask extends AsyncTask<Void, Void, Void> {

    StoreImageTask(Bitmap bitmap, String path, boolean resize, BitmapUtils bitmapUtils) {
        this.bitmap = bitmap;
        this.path = path;
        this.resize = resize;
        this.bitmapUtils = bitmapUtils;
    }

    /**** protected methods ****/

    @Override
    protected Void doInBackground(Void... params) {

        // A null bitmap or an empty path makes the task do nothing.
        if (this.bitmap == null) {
            return null;
        }

        if (TextUtils.isEmpty(this.path)) {
            return null;
        }

        try {
            // With resize set, the bitmap goes through scaleBitmap with 400 before saving; any
            // exception is logged and dropped.
            this.bitmapUtils.saveAsPng(this.path, this.resize ? this.bitmapUtils.scaleBitmap(this.bitmap, 400.f) : this.bitmap);
        } catch (Exception e) {
            Logging.getInstance().d("Dralefen", "Error storing image", e);
        }

        return null;
    }

    private Bitmap bitmap;
    private String path;
    private boolean resize;
    private BitmapUtils bitmapUtils;
}
