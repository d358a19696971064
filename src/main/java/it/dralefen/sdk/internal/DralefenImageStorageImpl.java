/*
 * Keeps bitmaps in an in-memory LRU cache keyed by image id, and stores PNG files under a folder
 * picked by the storage type. Cache methods act on the LruCache directly. File reads go through
 * DralefenImageFetchTask, which is handed the same cache, while writes and deletions go through
 * DralefenImageStorageTask and DralefenImageRemovalTask. Every file path is rootPath, then the
 * image name, then the .png extension. The asynchronous methods pass their callback or completion
 * handler to the task's execute instead of waiting for a result.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import it.dralefen.sdk.DralefenCompletionHandler;

public class DralefenImageStorageImpl implements DralefenImageStorage {

    // Assertion checks are always disabled.
    private static final boolean ASSERTIONS_OFF = true;

    private static final String IMAGE_FILE_EXT = ".png";

    /**
     * Picks the root folder in getRootPath: two types map to folders under the app's files
     * directory, and DOWNLOAD maps to no folder.
     */
    enum StorageType {
        BATCH_CAPTURE,
        SEARCH_HISTORY,
        DOWNLOAD
    }

    private final LruCache<String, Bitmap> cache;

    private final String rootPath;

    /**
     * The budget is in KiB and is an eighth of the heap limit: a 256 MiB limit is 262144 KiB,
     * which gives 32768 KiB.
     */
    private static int getMaxCacheSize() {
        final long maxMemory = Runtime.getRuntime().maxMemory() / 1024;
        return (int) (maxMemory / 8);
    }

    DralefenImageStorageImpl(final Context context, final StorageType storageType) {
        this(context, storageType, new LruCache<String, Bitmap>(getMaxCacheSize()) {
            @Override
            protected int sizeOf(final String key, final Bitmap bitmap) {
                // Counted in KiB to match the budget's unit; a 1000x1000 ARGB_8888 bitmap is
                // 4000000 bytes, so it costs 3906.
                return bitmap.getByteCount() / 1024;
            }
        });
    }

    DralefenImageStorageImpl(final Context context, final StorageType storageType, final LruCache<String, Bitmap> cache) {
        if (!ASSERTIONS_OFF && cache == null) throw new AssertionError();
        if (!ASSERTIONS_OFF && context == null) throw new AssertionError();
        if (!ASSERTIONS_OFF && storageType == null) throw new AssertionError();

        this.cache = cache;
        this.rootPath = getRootPath(context, storageType);
    }

    @Override
    public void addImageToCache(final Bitmap bitmap, final String imageId) {
        // LruCache throws on null keys and values, so null input is dropped here, and a null id on
        // lookup returns null instead of reaching the cache.
        if (bitmap == null) {
            return;
        }

        if (imageId == null) {
            return;
        }

        this.cache.put(imageId, bitmap);
    }

    @Override
    public Bitmap getImageFromCache(final String imageId) {
        if (imageId == null) {
            return null;
        }

        return this.cache.get(imageId);
    }

    @Override
    public Bitmap getImageWithName(final String imageName) {

        return new DralefenImageFetchTask(this.cache, imageName, this.rootPath, IMAGE_FILE_EXT).getBitmap();
    }

    @Override
    public void getImageWithNameAsync(final String imageName, final DralefenImageCallback imageCallback) {

        new DralefenImageFetchTask(this.cache, imageName, this.rootPath, IMAGE_FILE_EXT).execute(imageCallback);
    }

    @Override
    public void removeAllImages() {

        removeAllImages(null);
    }

    @Override
    public void removeAllImages(DralefenCompletionHandler completionHandler) {

        new DralefenImageRemovalTask(this.rootPath).execute(completionHandler);

    }

    @Override
    public boolean setImage(Bitmap bitmap, String imageName) {

        // Without override an existing file is kept and the write reports failure.
        return setImage(bitmap, imageName, false);
    }

    @Override
    public boolean setImage(Bitmap bitmap, String imageName, boolean override) {

        // True only when the write, run on this thread, returns no exception; the cache is left
        // unchanged.
        return new DralefenImageStorageTask(bitmap, imageName, rootPath, IMAGE_FILE_EXT, override).writeImageNow() == null;
    }

    @Override
    public void setImageAsync(Bitmap bitmap, String imageName, DralefenCompletionHandler completionHandler) {

        setImageAsync(bitmap, imageName, false, completionHandler);

    }

    @Override
    public void setImageAsync(Bitmap bitmap, String imageName, boolean override, DralefenCompletionHandler completionHandler) {

        new DralefenImageStorageTask(bitmap, imageName, rootPath, IMAGE_FILE_EXT, override).execute(completionHandler);

    }

    private String getRootPath(Context context, StorageType storageType) {
        switch (storageType) {
            case SEARCH_HISTORY:

                return context.getFilesDir().getAbsolutePath() + "/SearchHistory/default/images/";
            case BATCH_CAPTURE:

                return context.getFilesDir().getAbsolutePath() + "/BatchCapture/default/images/";
            case DOWNLOAD:

                // There is no root for DOWNLOAD, so DralefenImageStorageTask refuses every write
                // with an error for the empty directory.
                return null;
            default:

                // Reached only by a constant this switch does not list.
                throw new RuntimeException("invalid image storage type");
        }
    }
}
