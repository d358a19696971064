package it.dralefen.sdk.internal;

import android.net.Uri;

/**
 * Callbacks from DralefenGalleryPreview; touchPoint holds bitmap coordinates as {x, y}.
 */
public interface DralefenGalleryPreviewListener {
    void onGalleryPreviewTap(DralefenGalleryPreview preview, Uri uri, Float[] touchPoint);
    void onGalleryDismissed();
}
