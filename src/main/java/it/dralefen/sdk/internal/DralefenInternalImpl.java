/*
 * Core SDK object. Its constructor builds a DralefenContext, makes it the shared one, injects its
 * own dependencies and listens for a close broadcast. open checks the credentials against those
 * stored in ConfigManager, queues the caller's listener and starts at most one initialization
 * task. The task's result comes back through onDralefenInitialized or
 * onDralefenInitializationFailed, which set opened, notify every queued listener and clear the
 * queue. The opened flag then gates createSession, getEventTracker and getTheme, and close clears
 * it, stops reporting, cancels any pending task and resets the configuration.
 */
package it.dralefen.sdk.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import it.dralefen.sdk.DralefenCredentials;
import it.dralefen.sdk.DralefenEventTracker;
import it.dralefen.sdk.DralefenGDPRComplianceManager;
import it.dralefen.sdk.DralefenSearchParameters;
import it.dralefen.sdk.DralefenServerConfig;
import it.dralefen.sdk.DralefenSession;
import it.dralefen.sdk.DralefenTheme;
import it.dralefen.sdk.exception.DralefenError;
import it.dralefen.sdk.exception.DralefenErrorType;
import it.dralefen.sdk.exception.initialization.DralefenMissingGDPRComplianceException;
import it.dralefen.sdk.exception.initialization.DralefenNotOpenedException;
import it.dralefen.sdk.internal.analytics.AnalyticsStorageManager;
import it.dralefen.sdk.internal.analytics.EventReporter;
import it.dralefen.sdk.internal.config.Config;
import it.dralefen.sdk.internal.config.ConfigHelper;
import it.dralefen.sdk.internal.config.ConfigManager;
import it.dralefen.sdk.internal.config.network.ConfigNetworkDescriptor;
import it.dralefen.sdk.internal.config.network.ForgeConfigNetworkDescriptor;
import it.dralefen.sdk.internal.di.DralefenInject;
import it.dralefen.sdk.internal.modules.DefaultModule;
import it.dralefen.sdk.internal.util.Logging;

import java.util.ArrayList;
import java.util.List;

public class DralefenInternalImpl implements DralefenInternal {

    // Assertion checks are always disabled.
    private static final boolean ASSERTIONS_OFF = true;

    private static final String TAG = "Dralefen";

    /**
     * Filled by the injector in the constructor; null until then.
     */
    @DralefenInject public CatalogSynchronizer catalogSynchronizer;
    @DralefenInject public ConfigManager configManager;
    @DralefenInject public EventReporter eventReporter;
    @DralefenInject public FingerprintManager fingerprintManager;
    @DralefenInject public DralefenGDPRComplianceManagerInternal gdprComplianceManager;
    @DralefenInject public DralefenEventTracker dralefenEventTracker;
    @DralefenInject public DralefenScannerFactory dralefenScannerFactory;
    @DralefenInject public DralefenTheme theme;
    @DralefenInject public DralefenUserPreferences userPreferences;
    @DralefenInject public AnalyticsStorageManager storageManager;

    private final Context context;
    private final DralefenContext dralefenContext;

    /**
     * Set true only by onDralefenInitialized; close and a failed initialization set it false.
     */
    boolean opened;
    /**
     * Listeners waiting for the running initialization task; each one receives the same outcome,
     * and the list is then emptied.
     */
    List<DralefenOpenListener> openListeners;
    /**
     * Non-null while a fetch is pending; open starts a new task only when this is null.
     */
    private DralefenInitializationTask initializationTask;
    DralefenInitializationTask.Provider initializationTaskProvider;
    private DralefenSearchParameters defaultSearchParameters;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasting this action calls close(), the same as calling it directly.
            if ("it.dralefen.sdk.internal.DralefenInternalImpl.ACTION_CLOSE_DRALEFEN".equals(intent.getAction())) {
                close();
            }
        }
    };

    public DralefenInternalImpl(Context androidContext, DralefenServerConfig serverConfig) {
        if (!ASSERTIONS_OFF && androidContext == null) throw new AssertionError();

        // The application context outlives any Activity passed in, so the registered receiver and
        // later sessions don't keep one alive.
        this.context = androidContext.getApplicationContext();
        if (!ASSERTIONS_OFF && this.context == null) throw new AssertionError();

        this.dralefenContext = new DralefenContext(new DefaultModule(androidContext, serverConfig));
        // Made the shared context before initialize and injection run; every new instance replaces
        // the previous one.
        DralefenContext.setShared(this.dralefenContext);
        this.dralefenContext.initialize(serverConfig);

        dralefenContext.getInjector().inject(this);
        dralefenContext.getInjector().inject(dralefenContext);

        if (!ASSERTIONS_OFF && userPreferences == null) throw new AssertionError();
        if (!ASSERTIONS_OFF && catalogSynchronizer == null) throw new AssertionError();
        if (!ASSERTIONS_OFF && configManager == null) throw new AssertionError();
        if (!ASSERTIONS_OFF && storageManager == null) throw new AssertionError();
        if (!ASSERTIONS_OFF && dralefenEventTracker == null) throw new AssertionError();
        if (!ASSERTIONS_OFF && eventReporter == null) throw new AssertionError();
        if (!ASSERTIONS_OFF && fingerprintManager == null) throw new AssertionError();
        // Registered on the application context; nothing shown unregisters it.
        if (Build.VERSION.SDK_INT >= 33) {
            this.context.registerReceiver(receiver,
                    new IntentFilter("it.dralefen.sdk.internal.DralefenInternalImpl.ACTION_CLOSE_DRALEFEN"),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(receiver,
                    new IntentFilter("it.dralefen.sdk.internal.DralefenInternalImpl.ACTION_CLOSE_DRALEFEN"));
        }

        // The provider reads the injected managers when create is called, and open passes the
        // application context as context.
        initializationTaskProvider = new DralefenInitializationTask.Provider() {
            @Override
            public DralefenInitializationTask create(ConfigNetworkDescriptor descriptor, Context context, DralefenInitializationListener listener) {
                return new DralefenInitializationTaskImpl(descriptor, configManager, gdprComplianceManager, fingerprintManager, context, listener);
            }
        };

        openListeners = new ArrayList<>(2);
    }

    /**
     * With false the task is only forgotten, which the result callbacks use because the task has
     * already finished; with true it is also cancelled and interrupted.
     */
    private void cancelInitializationTask(boolean mayInterruptIfRunning) {
        if (initializationTask != null) {
            if (mayInterruptIfRunning) {
                initializationTask.cancel(true);
            }
            initializationTask = null;
        }
    }

    @Override
    public synchronized void close() {
        opened = false;
        eventReporter.stop();

        if (dralefenEventTracker instanceof DralefenEventTrackerImpl) {
            ((DralefenEventTrackerImpl) dralefenEventTracker).close();
        }

        // Sessions are told through a broadcast rather than a direct reference; this object keeps
        // no list of them.
        context.sendBroadcast(new Intent("it.dralefen.sdk.internal.DralefenSessionImpl.ACTION_CLOSE"));

        // A cancelled AsyncTask skips onPostExecute, so a pending fetch delivers no listener
        // callback after close.
        cancelInitializationTask(true);
        configManager.reset();
    }

    @Override
    public DralefenSession createSession()
            throws DralefenMissingGDPRComplianceException, DralefenNotOpenedException {
        // Checked in order: not opened, then missing GDPR consent. Only after both pass are
        // catalogs synced, unless the lite build flag is set.
        if (!opened) {
            throw new DralefenNotOpenedException();
        }

        if (!gdprComplianceManager.isGDPRCompliant()) {
            throw new DralefenMissingGDPRComplianceException();
        }

        if (!Helpers.DRALEFEN_IS_LITE) {
            catalogSynchronizer.syncAllCatalogsAsynchronously();
        }

        // Each call builds a new session that shares this object's context, managers and current
        // default search parameters.
        return new DralefenSessionImpl(context, this.dralefenContext, configManager, new ConfigHelper(configManager), this.dralefenScannerFactory, fingerprintManager, eventReporter, defaultSearchParameters);
    }

    @Override
    public DralefenSearchParameters getDefaultSearchParameters() {
        // Returns a new DralefenSearchParameters built from the stored one, so callers do not
        // receive the field itself.
        return new DralefenSearchParameters(defaultSearchParameters);
    }

    @Override
    public DralefenEventTracker getEventTracker() throws DralefenNotOpenedException {
        if (!opened) throw new DralefenNotOpenedException();
        return dralefenEventTracker;
    }

    @Override
    public DralefenGDPRComplianceManager getGDPRComplianceManager() {
        return gdprComplianceManager;
    }

    @Override
    public DralefenServerConfig getServerConfig() {
        return this.dralefenContext.serverConfig;
    }

    @Override
    public DralefenCredentials getDralefenCredentials() {

        // Null unless configManager holds both an account id and a space id.
        String accountId = null;
        if (configManager != null) {
            accountId = configManager.getAccountId();
        }
        String spaceId = null;
        if (configManager != null) {
            spaceId = configManager.getSpaceId();
        }

        DralefenCredentials credentials = null;
        if (accountId != null && spaceId != null) {
            credentials = new DralefenCredentials(accountId, spaceId);
        }

        return credentials;
    }

    @Override
    public DralefenTheme getTheme() throws DralefenNotOpenedException {
        if (!opened) throw new DralefenNotOpenedException();
        return theme;
    }

    @Override
    public boolean isAnalyticsEnabled() {
        return configManager != null && configManager.isAnalyticsEnabled();
    }

    @Override
    public boolean isOpen() {
        return opened;
    }

    @Override
    public void onDralefenInitializationFailed(DralefenError error) {
        Logging.getInstance().d(TAG, "onDralefenInitializationFailed");
        // The finished task is dropped without cancelling, so the next open can start a fresh one.
        cancelInitializationTask(false);

        // Clears the credentials set in open, and opened is set false before the listeners run, so
        // any retry they make starts from a closed state.
        this.dralefenContext.initClientCredentials(null, null, null);

        opened = false;

        for (DralefenOpenListener listener : openListeners) {
            listener.onDralefenOpenFailed(error);
        }

        openListeners.clear();

        Logging.getInstance().d(TAG, "'Dralefen Initialize - fail' event is disabled!");
    }

    @Override
    public void onDralefenInitialized(Config config) {
        Logging.getInstance().d(TAG, "onDralefenInitialized");

        cancelInitializationTask(false);

        // Set before the listeners run, so isOpen and the gated getters already succeed inside
        // onDralefenOpenSuccess.
        opened = true;

        // The fetched Config goes into the context before any listener is told of success.
        this.dralefenContext.initClientConfig(config);

        for (DralefenOpenListener listener : openListeners) {
            listener.onDralefenOpenSuccess();
        }

        openListeners.clear();

        Logging.getInstance().d(TAG, "'Dralefen Initialize - success' event is disabled!");
    }

    @Override
    public synchronized void open(String accountId, String apiKey, String spaceId, DralefenOpenListener openListener) {
        Logging.getInstance().d(TAG, "open: " + accountId);
        // spaceId may be null; only a missing account id or API key fails here, and it fails
        // synchronously through the listener.
        if (accountId == null || apiKey == null) {
            openListener.onDralefenOpenFailed(new DralefenError(DralefenErrorType.BAD_CREDENTIALS));
            return;
        }

        String currentAccountId = configManager.getAccountId();
        String currentSpaceId = configManager.getSpaceId();
        String currentApiKey = configManager.getApiKey();

        // Stored credentials count as present when an API key is stored. Example: with account a,
        // key k and no space stored, open(a, k, s) compares s with null, finds a mismatch and
        // fails with CREDENTIAL_MISMATCH. open(a, k, null) matches, so it either succeeds at once
        // if the SDK is already open or joins the queue.
        boolean hasExistingCredentials = currentApiKey != null;
        boolean usedSameCredentials = hasExistingCredentials
                && currentAccountId.equals(accountId)
                && currentApiKey.equals(apiKey)
                && (currentSpaceId == null ? spaceId == null : currentSpaceId.equals(spaceId));

        if (hasExistingCredentials && !usedSameCredentials) {
            openListener.onDralefenOpenFailed(new DralefenError(DralefenErrorType.CREDENTIAL_MISMATCH));
            return;
        } else if (hasExistingCredentials && usedSameCredentials && isOpen()) {
            openListener.onDralefenOpenSuccess();
            return;
        }

        // Reached for first credentials, or for a repeat of the stored ones before opening
        // completes; the listener joins the queue.
        openListeners.add(openListener);

        // Only one initialization task runs at a time; later listeners wait for it.
        if (initializationTask == null) {

            // Stored in the context before the fetch starts; a failed fetch clears them again.
            this.dralefenContext.initClientCredentials(accountId, apiKey, spaceId);

            final ForgeConfigNetworkDescriptor descriptor =
                    new ForgeConfigNetworkDescriptor(getServerConfig(), accountId, spaceId);

            // The task reports back to this object, which forwards the outcome to every queued
            // listener.
            this.initializationTask =
                    this.initializationTaskProvider.create(descriptor, this.context, this);
            initializationTask.start();

        }
    }

    @Override
    public void setAnalyticsEnabled(final boolean enabled) {
        this.dralefenContext.setAnalyticsEnabled(enabled);

        //The analytics events should be deleted only after the configuration is changed.
        if(!enabled) {
            storageManager.deleteAllEvents();
        }
    }

    @Override
    public void setDefaultSearchParameters(DralefenSearchParameters dralefenSearchParameters) {
        // Kept as a new DralefenSearchParameters built from the argument; createSession passes it
        // to each new session.
        this.defaultSearchParameters = new DralefenSearchParameters(dralefenSearchParameters);
    }
}
