/*
 * Contract for saving bitmaps under filenames, synchronously or asynchronously, reading them back,
 * keeping them in an in-memory cache by key, and clearing everything.
 */
package it.dralefen.sdk.internal;

import android.graphics.Bitmap;

import it.dralefen.sdk.DralefenCompletionHandler;

public interface DralefenImageStorage {

    boolean setImage(Bitmap image, String filename);

    boolean setImage(Bitmap image, String filename, boolean format);

    void setImageAsync(Bitmap image, String filename, DralefenCompletionHandler completionHandler);

    void setImageAsync(Bitmap image, String filename, boolean format, DralefenCompletionHandler completionHandler);

    Bitmap getImageWithName(String filename);

    /**
     * The callback receives the loaded bitmap, possibly null, together with the requested key.
     */
    void getImageWithNameAsync(final String filename, DralefenImageCallback callback);

    void addImageToCache(Bitmap image, String key);

    Bitmap getImageFromCache(String key);

    void removeAllImages();

    void removeAllImages(DralefenCompletionHandler completionHandler);
}
