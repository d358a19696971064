/*
 * Builds the SDK's injectable dependencies on demand from one Android Context and one server
 * configuration. Each provider calls the other providers it needs, so asking for a top-level
 * object pulls in its whole graph. Some providers cache their product in a field and return that
 * same instance on later calls on this module. The rest build a fresh object every call but share
 * the cached pieces underneath, above all the single ConfigManager. For example, the first request
 * for the event reporter builds the analytics coordinator, storage manager, GDPR manager,
 * fingerprint manager and fingerprint client, and registers the reporter with
 * SharedInstanceManager.
 */
package it.dralefen.sdk.internal.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import it.dralefen.sdk.DralefenEventTracker;
import it.dralefen.sdk.DralefenServerConfig;
import it.dralefen.sdk.DralefenTheme;
import it.dralefen.sdk.internal.BitmapUtils;
import it.dralefen.sdk.internal.CatalogSynchronizer;
import it.dralefen.sdk.internal.CatalogSynchronizerImpl;
import it.dralefen.sdk.internal.DynamicEndpointNetworkDescriptor;
import it.dralefen.sdk.internal.FingerprintManager;
import it.dralefen.sdk.internal.FingerprintNetworkClient;
import it.dralefen.sdk.internal.FingerprintNetworkClientForge;
import it.dralefen.sdk.internal.FingerprintNetworkDescriptorForge;
import it.dralefen.sdk.internal.FingerprintNetworkDescriptorNew;
import it.dralefen.sdk.internal.LabsManager;
import it.dralefen.sdk.internal.SharedInstanceManager;
import it.dralefen.sdk.internal.DralefenCoachingTipsManager;
import it.dralefen.sdk.internal.DralefenEventTrackerImpl;
import it.dralefen.sdk.internal.DralefenGDPRComplianceManagerImpl;
import it.dralefen.sdk.internal.DralefenGDPRComplianceManagerInternal;
import it.dralefen.sdk.internal.DralefenLayerCoordinatorFactory;
import it.dralefen.sdk.internal.DralefenLensViewTouchHandlerFactory;
import it.dralefen.sdk.internal.DralefenLocalDetectionResultsManager;
import it.dralefen.sdk.internal.DralefenProvide;
import it.dralefen.sdk.internal.DralefenScannerFactory;
import it.dralefen.sdk.internal.DralefenSearchHistoryManagerFactory;
import it.dralefen.sdk.internal.DralefenSearchResponseHelper;
import it.dralefen.sdk.internal.DralefenSessionImpl;
import it.dralefen.sdk.internal.DralefenTapToSearchCoordinatorFactory;
import it.dralefen.sdk.internal.DralefenThemeImpl;
import it.dralefen.sdk.internal.DralefenUserFeedbackNetworkClient;
import it.dralefen.sdk.internal.DralefenUserFeedbackNetworkDescriptor;
import it.dralefen.sdk.internal.DralefenUserPreferences;
import it.dralefen.sdk.internal.DralefenUserPreferencesImpl;
import it.dralefen.sdk.internal.analytics.AnalyticsCoordinator;
import it.dralefen.sdk.internal.analytics.AnalyticsDatabaseManager;
import it.dralefen.sdk.internal.analytics.AnalyticsEventPublisher;
import it.dralefen.sdk.internal.analytics.AnalyticsStorageManager;
import it.dralefen.sdk.internal.analytics.BaseEventPublisher;
import it.dralefen.sdk.internal.analytics.EventReporter;
import it.dralefen.sdk.internal.analytics.EventReporterImpl;
import it.dralefen.sdk.internal.config.ConfigHelper;
import it.dralefen.sdk.internal.config.ConfigManager;
import it.dralefen.sdk.internal.lens.DetectorFactory;
import it.dralefen.sdk.internal.util.Logger;
import it.dralefen.sdk.internal.util.Logging;
import it.dralefen.sdk.internal.util.ViewMeasurementUtils;

/**
 * Provides the SDK's dependencies for injection.
 */
public class DefaultModule extends BaseInjectionModule {
    private static final String PREFS_KEY_GDPR_COMPLIANCE = "PREFS_KEY_GDPR_COMPLIANCE";

    /**
     * Lazily filled caches: each stays null until its provider first runs, after which this module
     * hands back that same instance. Of the providers, only providesConfigManager is declared
     * synchronized.
     */
    private CatalogSynchronizer catalogSynchronizer;
    private BitmapUtils bitmapUtils;
    private DralefenTheme theme;
    private DralefenEventTracker dralefenEventTracker;
    private DralefenUserPreferences userPreferences;
    private FingerprintManager fingerprintManager;
    private LabsManager labsManager;
    private Logging logging;
    /**
     * Fixed at construction and handed to the user-feedback, analytics and legacy fingerprint
     * network descriptors; serverConfig() also returns it as is.
     */
    private final DralefenServerConfig serverConfig;

    private ViewMeasurementUtils viewMeasurementUtils;
    private EventReporter eventReporter;
    private ConfigManager configManager;

    public DefaultModule(Context context, DralefenServerConfig serverConfig) {
        super(context);

        // A Java assert only checks when assertions are enabled; otherwise a null config is stored
        // unchecked.
        assert serverConfig != null;
        this.serverConfig = serverConfig;

        // Resources are pushed into the shared theme at construction, so getDralefenTheme returns a
        // theme that already has them.
        DralefenThemeImpl.getInstance().setResources(context.getResources());
    }

    @DralefenProvide
    public CatalogSynchronizer getCatalogSynchronizer() {
        assert context != null;
        // Built once with the shared ConfigManager. providesDetectorFactory also goes through this
        // getter, so every detector factory from this module shares this synchronizer.
        if(catalogSynchronizer == null) catalogSynchronizer = new CatalogSynchronizerImpl(context, providesConfigManager());
        return catalogSynchronizer;
    }

    @DralefenProvide
    public FingerprintManager getFingerprintManager() {
        assert context != null;
        // Cached, and built on the cached user preferences, so the fingerprint manager and the
        // GDPR manager see the same preferences object.
        if (fingerprintManager == null) fingerprintManager = new FingerprintManager(context, getUserPreferences());
        return fingerprintManager;
    }

    /**
     * @return a {@link DralefenEventTracker}, or null if no event reporter is available.
     */
    @DralefenProvide
    public DralefenEventTracker getDralefenEventTracker() {
        //if the tracker is not yet closed, just return it
        boolean dralefenEventTrackerIsOpen = dralefenEventTracker != null && dralefenEventTracker instanceof DralefenSessionImpl && !((DralefenEventTrackerImpl) dralefenEventTracker).isClosed();

        // When the open check fails, the old tracker is dropped and a new DralefenEventTrackerImpl
        // is wrapped around the module's cached event reporter, so successive trackers share one
        // reporter.
        if (!dralefenEventTrackerIsOpen) {
            //if the current tracker was closed, re-create the tracker
            dralefenEventTracker = null;
            EventReporter eventReporter = providesEventReporter();
            if (eventReporter != null) {
                dralefenEventTracker = new DralefenEventTrackerImpl(eventReporter);
            }
        }
        return dralefenEventTracker;
    }

    @DralefenProvide
    public Logger getDralefenLogger() {
        // Logging is a process-wide singleton; the field only keeps the reference after the first
        // lookup.
        if (logging == null) {
            logging = Logging.getInstance();
        }

        return logging;
    }

    @DralefenProvide
    public DralefenTheme getDralefenTheme() {
        // Not cached here: the theme singleton already received this context's resources in the
        // constructor.
        return DralefenThemeImpl.getInstance();
    }

    @DralefenProvide
    public DralefenUserPreferences getUserPreferences() {
        assert context != null;
        if (userPreferences == null) userPreferences = new DralefenUserPreferencesImpl(context);
        return userPreferences;
    }

    @DralefenProvide
    public LabsManager provideLabsManager() {
        assert context != null;
        if (labsManager == null) {
            // Uses the app's default SharedPreferences for this context rather than a separate
            // file.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            labsManager = new LabsManager(prefs);
        }
        return labsManager;
    }

    @DralefenProvide
    public DralefenScannerFactory provideDralefenScannerFactory() {
        // A new factory on each call, combining the shared ConfigManager, a freshly built
        // DetectorFactory and the cached event reporter. The first call may therefore trigger
        // building the whole analytics chain.
        return new DralefenScannerFactory(providesConfigManager(), providesDetectorFactory(), providesEventReporter());
    }

    @DralefenProvide
    public DralefenUserFeedbackNetworkClient provideUserFeedbackNetworkClient() {
        // A new client per call; the same ConfigManager goes both to the descriptor lookup and to
        // the client itself.
        return new DralefenUserFeedbackNetworkClient(DralefenUserFeedbackNetworkDescriptor.get(providesConfigManager(), serverConfig), providesConfigManager());
    }

    @DralefenProvide
    public AnalyticsCoordinator providesAnalyticsCoordinator() {
        // Not cached: each call creates a new storage manager and GDPR manager, and with it a new
        // fingerprint network client. Within this module only the first providesEventReporter call
        // reaches it.
        return new AnalyticsCoordinator(context, providesAnalyticsStorageManager(), providesDralefenGDPRComplianceManagerInternal());
    }

    @DralefenProvide
    public BaseEventPublisher providesAnalyticsNetworkClient() {
        return new AnalyticsEventPublisher(DynamicEndpointNetworkDescriptor.get(providesConfigManager(),serverConfig), providesConfigManager());
    }

    @DralefenProvide
    public AnalyticsStorageManager providesAnalyticsStorageManager() {
        return new AnalyticsDatabaseManager(context);
    }

    @DralefenProvide
    public BitmapUtils providesBitmapUtils() {
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils();
        }
        return bitmapUtils;
    }

    @DralefenProvide
    public ConfigHelper providesConfigHelper() {
        // A new helper per call around the shared ConfigManager. As a result,
        // providesDralefenLayerCoordinatorFactory ends up with two distinct helpers: one passed
        // directly and one inside the search response helper.
        return new ConfigHelper(providesConfigManager());
    }

    //not, at this moment in time, working as a true singleton... just implementing the method/lazy instantiation.
    @DralefenProvide
    public synchronized ConfigManager providesConfigManager() {
        // Every other provider that needs configuration goes through here, so this lazily created
        // instance ties them all to one configuration per module.
        if (configManager == null) {
            configManager = new ConfigManager();
        }
        return configManager;
    }

    @DralefenProvide
    public DetectorFactory providesDetectorFactory() {
        return new DetectorFactory(context, providesConfigManager(), getCatalogSynchronizer());
    }

    @DralefenProvide
    public EventReporter providesEventReporter() {
        // The reporter is created and registered with SharedInstanceManager once per module; later
        // calls return the cached one without registering it again.
        if (eventReporter == null) {
            eventReporter = new EventReporterImpl(context, providesConfigManager(), providesAnalyticsCoordinator());
            SharedInstanceManager.getInstance().setEventReporter(eventReporter);
        }
        return eventReporter;
    }

    @DralefenProvide
    public FingerprintNetworkClient providesFingerprintNetworkClient() {
        // The legacy flag is read from preferences on every call, so changing it affects the next
        // client built. With the default false, the descriptor is built from the config manager
        // alone; with true, the Forge descriptor also takes the server config. Both paths wrap
        // their descriptor in the same client class.
        boolean legacyConfig = provideLabsManager().getPrefs().getBoolean("DralefenLabsUseLegacyConfig", false);

        if (!legacyConfig) {
            FingerprintNetworkDescriptorNew networkDescriptorNew = new FingerprintNetworkDescriptorNew(providesConfigManager());
            return new FingerprintNetworkClientForge(networkDescriptorNew, providesConfigManager());
        }
        FingerprintNetworkDescriptorForge networkDescriptorForge = new FingerprintNetworkDescriptorForge(providesConfigManager(), serverConfig);
        return new FingerprintNetworkClientForge(networkDescriptorForge, providesConfigManager());
    }

    @DralefenProvide
    public DralefenSearchHistoryManagerFactory providesSearchHistoryManagerFactory() {
        return new DralefenSearchHistoryManagerFactory();
    }

    @DralefenProvide
    public DralefenCoachingTipsManager providesDralefenCoachingTipsManager() {
        return new DralefenCoachingTipsManager(context);
    }

    @DralefenProvide
    public DralefenGDPRComplianceManagerInternal providesDralefenGDPRComplianceManagerInternal() {
        // Takes the cached fingerprint manager and user preferences, but a newly built fingerprint
        // network client, so the legacy flag at call time decides which descriptor that client
        // uses.
        return new DralefenGDPRComplianceManagerImpl(context, providesConfigManager(), getFingerprintManager(), getUserPreferences(), providesFingerprintNetworkClient());
    }

    @DralefenProvide
    public DralefenLayerCoordinatorFactory providesDralefenLayerCoordinatorFactory() {
        // Combines several per-call objects (a config helper, a search response helper, a history
        // factory) with the cached labs manager, bitmap utils and event reporter.
        return new DralefenLayerCoordinatorFactory(context, provideLabsManager(), providesBitmapUtils(), providesConfigHelper(), providesDralefenSearchResponseHelper(), providesSearchHistoryManagerFactory(), providesEventReporter());
    }

    @DralefenProvide
    public DralefenLensViewTouchHandlerFactory providesDralefenLensViewTouchHandlerFactory() {
        // Builds a new tap-to-search factory for each touch handler factory; both share the cached
        // labs manager.
        return new DralefenLensViewTouchHandlerFactory(providesDralefenTapToSearchCoordinatorFactory());
    }

    @DralefenProvide
    public DralefenLocalDetectionResultsManager providesDralefenLocalDetectionResultsManager() {
        return new DralefenLocalDetectionResultsManager();
    }

    @DralefenProvide
    public DralefenSearchResponseHelper providesDralefenSearchResponseHelper() {
        return new DralefenSearchResponseHelper(providesConfigHelper());
    }

    @DralefenProvide
    public DralefenTapToSearchCoordinatorFactory providesDralefenTapToSearchCoordinatorFactory() {
        return new DralefenTapToSearchCoordinatorFactory(provideLabsManager());
    }

    @DralefenProvide
    public ViewMeasurementUtils providesViewMeasurementUtils() {
        // Cached like bitmapUtils, so all callers on this module share one instance.
        if(viewMeasurementUtils == null) {
            viewMeasurementUtils = new ViewMeasurementUtils();
        }
        return viewMeasurementUtils;
    }

    @DralefenProvide
    public DralefenServerConfig serverConfig() {
        // Returns the same object given to the constructor, not a copy.
        return serverConfig;
    }
}
