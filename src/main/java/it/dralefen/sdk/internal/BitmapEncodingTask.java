/*
 * Encodes one bitmap in the background and reports the string on the main thread. startEncoding
 * queues the task, and doInBackground uses the inherited JPEG and Base64 encoding. onPostExecute
 * calls onEncodingComplete for a non-empty string, and onEncodingError otherwise, such as for a
 * null bitmap.
 */
package it.dralefen.sdk.internal;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

class BitmapEncodingTask extends BaseEncodingTask
{
    private Bitmap bitmap;
    private OnEncodingCompleteListener listener;

    BitmapEncodingTask(Bitmap bitmap, BitmapUtils bitmapUtils, OnEncodingCompleteListener listener) {
        super(bitmapUtils);
        this.bitmap = bitmap;
        this.listener = listener;
    }

    void startEncoding() {
        // THREAD_POOL_EXECUTOR lets encodings run in parallel instead of queuing on the serial
        // default executor.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected String doInBackground(Void... voids) {
        return encodeBitmapToString(bitmap);
    }

    @Override
    protected void onPostExecute(String thumbnail) {
        if (listener != null) {
            if (!TextUtils.isEmpty(thumbnail)) {
                listener.onEncodingComplete(thumbnail);
            }
            else {
                listener.onEncodingError();
            }
        }
    }
}
