/*
 * Deletes a file, or a whole directory tree, on the serial background executor, then calls the
 * completion handler with null on the main thread.
 */
package it.dralefen.sdk.internal;

import android.os.AsyncTask;

import it.dralefen.sdk.DralefenCompletionHandler;

import java.io.File;

class DralefenImageRemovalTask extends AsyncTask<Void, Void, Void> {

    private final File file;

    private DralefenCompletionHandler completionHandler;

    DralefenImageRemovalTask(String path) {
        // A null path leaves file null; deletion then does nothing, but the completion handler is
        // still called.
        file = path != null ? new File(path) : null;
    }

    void execute(DralefenCompletionHandler completionHandler) {
        this.completionHandler = completionHandler;

        executeOnExecutor(SERIAL_EXECUTOR);
    }

    @Override
    protected Void doInBackground(Void... params) {
        deleteRecursively(file);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Cleared after the call so the handler fires at most once.
        if (completionHandler != null) {
            completionHandler.onCompletion(null);
            completionHandler = null;
        }
    }

    private synchronized void deleteRecursively(File file) {
        if (file == null) {
            return;
        }
        if (!file.exists()) {
            return;
        }

        // Children are deleted depth-first before their directory, because File.delete fails on a
        // directory that is not empty.
        if(file.isDirectory()) {
            for(File f : file.listFiles()) {
                deleteRecursively(f);
            }
        }

        file.delete();
    }
}
