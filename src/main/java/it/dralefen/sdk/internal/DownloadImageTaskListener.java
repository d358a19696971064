package it.dralefen.sdk.internal;

/**
 * A listener to be called when {@link DownloadImageTask} is done pulling down the image and has populated the related {@link android.widget.ImageView}
 *
 */
interface DownloadImageTaskListener {
    /**
     * Called after {@link DownloadImageTask} is done pulling down the image and has populated the related {@link android.widget.ImageView}
     */
    void onImageLoaded();
}
