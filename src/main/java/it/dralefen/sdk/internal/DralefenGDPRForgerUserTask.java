/*
 * Runs one delete request for a fingerprint on a background thread and turns its boolean result
 * into a completion callback on the main thread. A true result gives a null error, and a false
 * result gives an UNKNOWN DralefenError. A null listener is allowed, and the result is then
 * dropped.
 */
package it.dralefen.sdk.internal;

import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.dralefen.sdk.DralefenCompletionHandler;
import it.dralefen.sdk.exception.DralefenError;
import it.dralefen.sdk.exception.DralefenErrorType;

public class DralefenGDPRForgerUserTask extends AsyncTask<Void, Void, Boolean> {

    private final String fingerprint;
    private final FingerprintNetworkClient client;
    private final DralefenCompletionHandler listener;

    DralefenGDPRForgerUserTask(
            @NonNull String fingerprint,
            @NonNull FingerprintNetworkClient client,
            @Nullable DralefenCompletionHandler listener
    ) {
        // Checked only when assertions are enabled.
        assert fingerprint != null;
        assert client != null;

        this.fingerprint = fingerprint;
        this.client = client;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void ... voids) {
        // Runs off the main thread, so the network client can block here.
        return client.deleteUser(fingerprint);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (listener != null) {
            if (success) {
                listener.onCompletion(null);
            } else {
                listener.onCompletion(new DralefenError(DralefenErrorType.UNKNOWN));
            }
        }
    }
}
