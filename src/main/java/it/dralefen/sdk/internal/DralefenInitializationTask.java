/*
 * Skeleton for an AsyncTask that fetches a Config in the background and hands the result to a
 * DralefenInitializationListener on the main thread. Subclasses supply doInBackground and start,
 * which picks the executor. onPostExecute here decides between success and failure.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.os.AsyncTask;

import it.dralefen.sdk.exception.DralefenError;
import it.dralefen.sdk.exception.DralefenErrorType;
import it.dralefen.sdk.internal.config.Config;
import it.dralefen.sdk.internal.config.network.ConfigNetworkDescriptor;

/**
 * Base class for the initialization task responsible for fetching a configuration over the network.
 */
public abstract class DralefenInitializationTask extends AsyncTask<Void, Void, NetworkResponse<Config>> {

    // Assertion checks are always disabled.
    private static final boolean ASSERTIONS_OFF = true;

    /**
     * Factory for tasks, held by DralefenInternalImpl so the task it starts in open can be built
     * differently.
     */
    interface Provider {

        DralefenInitializationTask create(
                final ConfigNetworkDescriptor descriptor,
                final Context context,
                final DralefenInitializationListener listener);
    }
    
    private final ConfigNetworkDescriptor descriptor;
    private final DralefenInitializationListener listener;

    DralefenInitializationTask(
            final ConfigNetworkDescriptor descriptor,
            final DralefenInitializationListener listener) {

        if (!ASSERTIONS_OFF && descriptor == null) throw new AssertionError();

        this.descriptor = descriptor;
        this.listener = listener;
    }

    protected ConfigNetworkDescriptor getDescriptor() {

        return descriptor;
    }

    @Override
    protected void onPostExecute(NetworkResponse<Config> networkResponse) {

        if (this.listener != null) {
            // Success needs a non-null response marked successful with a non-null Config; any
            // other outcome is reported as UNEXPECTED_RESPONSE_TYPE, whatever the real cause.
            if (networkResponse != null && networkResponse.isSuccess() && networkResponse.getResponse() != null) {
                this.listener.onDralefenInitialized(networkResponse.getResponse());
            } else {
                this.listener.onDralefenInitializationFailed(new DralefenError(DralefenErrorType.UNEXPECTED_RESPONSE_TYPE));
            }
        }
    }

    abstract void start();
}
