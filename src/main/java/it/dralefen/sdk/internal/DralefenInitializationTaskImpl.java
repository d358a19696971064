/*
 * Concrete initialization task that runs on AsyncTask's thread pool and fetches a Config through a
 * ConfigNetworkClient built from the descriptor and the managers given to the constructor. start
 * queues it, and doInBackground performs the request off the main thread. The inherited
 * onPostExecute then passes the NetworkResponse to the listener.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.os.AsyncTask;

import it.dralefen.sdk.DralefenGDPRComplianceManager;
import it.dralefen.sdk.internal.config.Config;
import it.dralefen.sdk.internal.config.ConfigManager;
import it.dralefen.sdk.internal.config.network.ConfigNetworkClient;
import it.dralefen.sdk.internal.config.network.ConfigNetworkDescriptor;

public class DralefenInitializationTaskImpl extends DralefenInitializationTask {

    // Assertion checks are always disabled.
    static final boolean ASSERTIONS_DISABLED = true;

    private final ConfigManager configManager;
    private final DralefenGDPRComplianceManager gdprComplianceManager;
    private final FingerprintManager fingerprintManager;
    private final Context context;

    DralefenInitializationTaskImpl(
            final ConfigNetworkDescriptor descriptor,
            final ConfigManager configManager,
            final DralefenGDPRComplianceManager gdprComplianceManager,
            final FingerprintManager fingerprintManager,
            final Context context,
            final DralefenInitializationListener listener) {

        super(descriptor, listener);

        if (!ASSERTIONS_DISABLED && configManager == null) throw new AssertionError();
        if (!ASSERTIONS_DISABLED && gdprComplianceManager == null) throw new AssertionError();
        if (!ASSERTIONS_DISABLED && fingerprintManager == null) throw new AssertionError();
        if (!ASSERTIONS_DISABLED && context == null) throw new AssertionError();

        this.configManager = configManager;
        this.gdprComplianceManager = gdprComplianceManager;
        this.fingerprintManager = fingerprintManager;
        this.context = context;
    }

    @Override
    void start() {
        // THREAD_POOL_EXECUTOR lets the fetch run alongside tasks queued on the serial executor,
        // such as image writes, instead of waiting behind them.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected NetworkResponse<Config> doInBackground(Void... params) {

        // A new client is built for each run, from the same injected managers that
        // DralefenInternalImpl passes through its task provider.
        final ConfigNetworkClient client =
                new ConfigNetworkClient(
                        getDescriptor(),
                        this.configManager,
                        this.gdprComplianceManager,
                        this.fingerprintManager,
                        this.context);

        // Whatever getConfig returns, including null, goes to onPostExecute, which treats null as
        // failure.
        return client.getConfig();
    }
}
