/*
 * Writes one bitmap as a PNG file at directory + fileName + extension, or deletes that file when
 * the bitmap is null. It reports the outcome either as a returned exception or through a
 * completion handler. writeImageNow runs the write on the calling thread. execute stores the
 * handler and queues the same write on AsyncTask's serial executor, after which onPostExecute
 * turns any exception into a DralefenError on the main thread.
 */
package it.dralefen.sdk.internal;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import it.dralefen.sdk.DralefenCompletionHandler;
import it.dralefen.sdk.exception.DralefenError;
import it.dralefen.sdk.exception.DralefenErrorType;
import it.dralefen.sdk.exception.DralefenException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

class DralefenImageStorageTask extends AsyncTask<Void, Void, Exception>{

    private final Bitmap bitmap;
    private final String fileName;
    private final String directory;
    private final String extension;
    private final boolean overwrite;

    private DralefenCompletionHandler completionHandler;

    DralefenImageStorageTask(Bitmap bitmap, String fileName, String directory, String extension, boolean overwrite) {
        this.bitmap = bitmap;
        this.fileName = fileName;
        this.directory = directory;
        this.extension = extension;
        this.overwrite = overwrite;

    }

    /**
     * A null exception means success, so the handler then receives a null error.
     */
    private DralefenError buildError(Exception e) {
        if (e == null) {
            return null;
        }
        return new DralefenError(DralefenErrorType.IMAGE_PROCESSING, "There was an error while writing the image to storage.", e);
    }

    void execute(DralefenCompletionHandler completionHandler) {
        this.completionHandler = completionHandler;

        // SERIAL_EXECUTOR runs queued tasks one after another, so asynchronous writes finish in
        // the order they were submitted.
        executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Failures come back as the return value rather than being thrown: the argument checks return
     * a DralefenException, and exceptions inside the try are caught and returned.
     */
    private synchronized Exception writeImage() {

        Exception exception = null;

        if (TextUtils.isEmpty(fileName)) {

            return new DralefenException(DralefenErrorType.IMAGE_PROCESSING);
        }

        if (TextUtils.isEmpty(directory)) {

            return new DralefenException(DralefenErrorType.IMAGE_PROCESSING);
        }

        if (TextUtils.isEmpty(extension)) {

            return new DralefenException(DralefenErrorType.IMAGE_PROCESSING);
        }

        try {
            File file = new File(directory + fileName + extension);

            // An existing file is touched only when overwrite is set, so the delete branch below
            // also needs overwrite.
            if (file.exists() && !overwrite) {

                return new DralefenException(DralefenErrorType.IMAGE_PROCESSING);
            }

            if (file.exists() && bitmap == null) {

                if (!file.delete()) {

                    return new DralefenException(DralefenErrorType.IMAGE_PROCESSING);
                } else {

                    return exception;
                }
            }

            // Creates missing folders so FileOutputStream can open the file; if they still don't
            // exist, its exception is returned by the catch.
            file.getParentFile().mkdirs();

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value has no effect, and the whole image is encoded
            // in memory before the file is opened. A null bitmap for a file that does not exist
            // throws here and is returned as the error.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

            byte[] byteArray = stream.toByteArray();
            stream.flush();
            stream.close();

            FileOutputStream fos = new FileOutputStream(file);
            fos.write(byteArray);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            exception = e;
        }

        return exception;
    }

    // Writes the image synchronously on the calling thread.
    Exception writeImageNow() {

        return writeImage();
    }

    @Override
    protected Exception doInBackground(Void... params) {

        return writeImage();
    }

    @Override
    protected void onPostExecute(Exception e) {
        if (completionHandler != null) {

            DralefenError error = buildError(e);
            completionHandler.onCompletion(error);
            // Cleared so the handler is called at most once.
            completionHandler = null;
        }
    }
}
