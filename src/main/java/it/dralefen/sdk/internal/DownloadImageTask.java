/*
 * Loads an image URL into an ImageView off the main thread. doInBackground checks a download-type
 * image store first; otherwise it fetches and decodes the bitmap and stores it, then optionally
 * crops it to a circle. onPostExecute sets the result on the view and notifies an optional
 * listener. The view and the listener are held by weak references, so a pending task doesn't keep
 * them alive. Decoding opens the URL twice: first to read the image bounds and choose a
 * power-of-two sample size from the view's current size, then to decode.
 */
package it.dralefen.sdk.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import it.dralefen.sdk.internal.util.Logging;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

class DownloadImageTask extends AsyncTask<Void, Void, Bitmap> {
    private static final String TAG = "DownloadImageTask";
    private final WeakReference<ImageView> imageViewRef;
    private WeakReference<DownloadImageTaskListener> listenerRef;
    private final String url;
    private final DralefenImageStorage imageStorage;

    private boolean circular;

    DownloadImageTask(ImageView imageView, String url) {
        this(imageView, url, false);
    }

    DownloadImageTask(ImageView imageView, String url, boolean circular) {
        this.imageViewRef = new WeakReference<>(imageView);
        this.url = url;
        this.circular = circular;
        // The store is built from the view's context here, so the view must be non-null at
        // construction even though it is held only weakly afterwards.
        this.imageStorage = new DralefenImageStorageImpl(imageView.getContext(), DralefenImageStorageImpl.StorageType.DOWNLOAD);
    }

    /**
     * The listener-carrying constructor always disables circular cropping.
     */
    DownloadImageTask(ImageView imageView, String url, DownloadImageTaskListener listener) {
        this(imageView, url, false);
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        Bitmap bitmap = imageStorage.getImageFromCache(url);

        if (bitmap == null) {
            bitmap = downloadBitmap();
            imageStorage.addImageToCache(bitmap, url);
        }

        if (circular) {
            bitmap = new BitmapUtils().cropToCircle(bitmap);
        }

        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        if (isCancelled()) {
            return;
        }

        final ImageView imageView = imageViewRef.get();
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }

        // The listener fires only when a non-null bitmap arrived and the task wasn't cancelled,
        // even if the view itself has since been collected.
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onImageLoaded();
        }
    }

    /**
     * Any failure while opening or decoding is logged and yields null; the options call opens and
     * closes its own second connection before this stream is decoded.
     */
    private Bitmap downloadBitmap() {
        Bitmap bitmap = null;

        try {
            InputStream is = FirebasePerfUrlConnection.openStream(new URL(url));

            bitmap = BitmapFactory.decodeStream(is, null, getBitmapFactoryOptions());

            is.close();
        } catch (Exception e) {
            Logging.getInstance().e(TAG, "doInBackground", e);
        }

        return bitmap;
    }

    @SuppressWarnings("FieldCanBeLocal")
    private BitmapFactory.Options getBitmapFactoryOptions() throws Exception {
        final BitmapFactory.Options options = new BitmapFactory.Options();

        ImageView imageView = imageViewRef.get();

        if (imageView == null) {
            return options;
        }

        // A view not yet laid out reports 0x0, in which case the image is decoded at full size.
        final int reqHeight = imageView.getHeight();
        final int reqWidth = imageView.getWidth();

        Logging.getInstance().d(TAG, "getBitmapFactoryOptions: view dimensions = " + reqWidth + "x" + reqHeight);

        // First decode with inJustDecodeBounds = true to check dimensions
        final InputStream stream = FirebasePerfUrlConnection.openStream(new URL(url));

        final BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        boundsOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(stream, null, boundsOptions);
        final int height = boundsOptions.outHeight;
        final int width = boundsOptions.outWidth;
        stream.close();

        Logging.getInstance().d(TAG, "getBitmapFactoryOptions: image dimensions = " + width + "x" + height);

        // Calculate inSampleSize
        int inSampleSize = 1;

        // Sampling applies only when the view has some size and the image exceeds it in a
        // dimension. If one requested dimension is 0, its loop test always passes, so the other
        // dimension alone decides. For example, with an image of 4000x3000 and a view of 1000x500
        // the halves are 2000x1500. The size goes from 1 to 2, then from 2 to 4, and stops at 4
        // because 2000/4 = 500 < 1000. This decodes at 1000x750.
        if ((reqHeight > 0 || reqWidth > 0) && (height > reqHeight || width > reqWidth)) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Double inSampleSize while the halved dimensions divided by it still
            // cover the requested height and width.
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        Logging.getInstance().d(TAG, "getBitmapFactoryOptions: in sample size = " + inSampleSize);
        options.inSampleSize = inSampleSize;

        return options;
    }
}
