/*
 * Finds a bitmap by key, first in the shared LRU cache and then on disk at directory + key +
 * suffix, storing a disk hit in the cache. getBitmap does this on the calling thread; execute runs
 * it on the serial executor and hands the result to the callback in onPostExecute.
 */
package it.dralefen.sdk.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.LruCache;

class DralefenImageFetchTask extends AsyncTask<Void, Void, Bitmap> {

    private final String key;
    private final String directory;
    private final String suffix;
    private final LruCache<String, Bitmap> cache;

    private DralefenImageCallback callback;

    DralefenImageFetchTask(LruCache<String, Bitmap> cache, String key, String directory, String suffix) {
        this.cache = cache;
        this.key = key;
        this.directory = directory;
        this.suffix = suffix;
    }

    private synchronized Bitmap loadBitmap() {
        // An empty or null key returns null before the cache or disk is touched.
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        Bitmap bitmap = null;
        if (cache != null) {
            bitmap = cache.get(key);
        }

        // If not in cache, try loading from disk directly
        if (bitmap == null && directory != null) {
            // Plain string concatenation, so directory must end with a separator: "/cache/" +
            // "abc" + ".png" gives "/cache/abc.png".
            String path = directory + key + suffix;
            bitmap = BitmapFactory.decodeFile(path);

            // If found, update cache
            if (bitmap != null) {
                cache.put(key, bitmap);
            }
        }

        return bitmap;
    }

    void execute(DralefenImageCallback callback) {
        this.callback = callback;

        executeOnExecutor(SERIAL_EXECUTOR);
    }

    Bitmap getBitmap() {
        return loadBitmap();
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return loadBitmap();
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (callback != null) {
            callback.onImageLoaded(bitmap, key);
            // Clearing the callback makes it fire at most once.
            callback = null;
        }
    }
}
