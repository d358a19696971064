/*
 * Receives a loaded bitmap, which may be null, with the key it was requested under.
 */
package it.dralefen.sdk.internal;

import android.graphics.Bitmap;

interface DralefenImageCallback {
    void onImageLoaded(Bitmap bitmap, String key);
}
