package com.mitetia.sdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mitetia.mobileReplay.RecordingContext;
import com.mitetia.mobileReplay.RecordingModule;
import com.mitetia.mobileReplay.RecordingModuleStub;
import com.mitetia.sdk.configuration.Configuration;
import com.mitetia.sdk.configuration.ConfigurationLoader;
import com.mitetia.sdk.configuration.ConfigurationStub;
import com.mitetia.sdk.configuration.IConfiguration;
import com.mitetia.sdk.constants.Values;
import com.mitetia.sdk.internal.ForeSeeFacade;
import com.mitetia.sdk.internal.ForeSeeFacadeStub;
import com.mitetia.sdk.tracker.LogEvent;
import com.mitetia.sdk.tracker.TrackingContext;
import com.mitetia.sdk.tracker.logging.LogTags;
import com.mitetia.sdk.utils.LoggingCodes;
import com.mitetia.util.FsProperties;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static com.mitetia.sdk.Logging.alwaysLog;
import static com.mitetia.sdk.Logging.foreSeeLog;
import static com.mitetia.sdk.Logging.log;
import static com.mitetia.sdk.Logging.LogLevel.DEBUG;
import static com.mitetia.sdk.Logging.LogLevel.ERROR;
import static com.mitetia.sdk.Logging.LogLevel.INFO;
import static com.mitetia.sdk.Logging.LogLevel.WARN;
import static com.mitetia.sdk.constants.LogTags.SDK_COMMON;
import static com.mitetia.sdk.constants.LogTags.SDK_LIB;

/**
 * The main ForeSee SDK API.
 */
public class ForeSee {

    /**
     * Created once by updateRecordingModule and later only given a new recording module. It is a
     * ForeSeeFacadeStub when the Android version is unsupported.
     */
    protected static ForeSeeFacade instance;

    /**
     * Starts as a ConfigurationStub in prepare. It is replaced by the loaded Configuration in
     * updateConfig. getConfiguration returns null while it is still the stub.
     */
    private static IConfiguration config;
    /**
     * The runtime flags are kept outside config so they survive config replacement. They are
     * copied into each new stub in prepare.
     */
    private static boolean debugLogEnabledFlag;
    private static boolean skipPoolingCheckFlag;
    private static Locale prevLocale;
    private static boolean maskingDebugEnabledFlag;

    /**
     * Tasks that must execute in sequence should execute in this queue
     */
    private static ExecutorService sequentialQueue = Executors.newSingleThreadExecutor();

    /**
     * Start the ForeSee SDK.
     * @param application pass in YourApplicationName.this
     */
    public static void start(final Application application) {
        foreSeeLog(DEBUG, LogTags.TRIGGER_CODE, "Starting SDK...");

        // prepare returns false when the SDK was already prepared, when the Android version is
        // unsupported, or when TrackingContext.prepare fails. In those cases no configuration is
        // loaded.
        if (prepare(application)) {
            // Load configuration in new thread
            sequentialQueue.submit(new Runnable() {
                @Override
                public void run() {
                    Configuration configuration =
                            ConfigurationLoader.getInstance().loadFromConfigFile(application);
                    completeInitialization(application, configuration);
                }
            });
        }
    }

    /**
     * Start the ForeSee SDK with a local configuration file.  This is the same as {@link #start(Application)}
     * except that it accepts a custom path to a local file
     * @param application pass in YourApplicationName.this
     * @param filename The name of a configuration file
     */
    public static void startWithConfiguration(final Application application, final String filename) {
        if (prepare(application)) {
            // Load configuration in new thread
            sequentialQueue.submit(new Runnable() {
                @Override
                public void run() {
                    // Stays null if the file is missing. validateConfiguration then replaces it
                    // with a configuration without measures.
                    Configuration configuration = null;
                    try {
                        configuration =
                                ConfigurationLoader.getInstance().loadFromConfigFile(application, filename);
                    } catch (IOException e) {
                        alwaysLog(ERROR, SDK_LIB, "Configuration file " + filename + " not found");
                    } catch (JsonSyntaxException e) {
                        // fallBackToLocalConfig already validates, so validating again below does
                        // not change a non-null result.
                        configuration = fallBackToLocalConfig(application, "Malformed JSON supplied");
                    }
                    // Validate configuration and get fallback config if there is an error.
                    configuration = validateConfiguration(configuration);
                    completeInitialization(application, configuration);
                }
            });
        }
    }

    /**
     * Start the ForeSee SDK with an in-memory configuration file.
     * @param application pass in YourApplicationName.this
     * @param configJSON JSON-formatted configuration data
     */
    public static void startWithConfigurationJSON(final Application application, final String configJSON) {
        if (prepare(application)) {
            // Load configuration in new thread
            sequentialQueue.submit(new Runnable() {
                @Override
                public void run() {
                    Configuration configuration;
                    try {
                        configuration =
                                ConfigurationLoader.getInstance().loadFromJSON(configJSON);
                    } catch (com.google.gson.JsonSyntaxException e) {
                        // Malformed JSON supplied, fall back to local file
                        configuration = fallBackToLocalConfig(application, "Malformed JSON supplied");
                    }
                    // Unlike the file variant, no validateConfiguration is done here. A null from
                    // loadFromJSON reaches updateConfig, which then leaves the stub active.
                    completeInitialization(application, configuration);
                }
            });
        }
    }

    /**
     * Passes in an updated configuration at runtime. The SDK must already be started;
     * malformed JSON keeps the previous configuration.
     *
     * @param application pass in YourApplicationName.this
     * @param configJSON New config file in JSON format
     * @return config object for use by the client application
     */
    public static Configuration updateConfig(Application application, String configJSON) {
        Configuration outputConfig;

        // Without a facade there is no tracker to push the configuration into.
        if (instance == null) {
            throw new IllegalArgumentException(
                    "Foresee SDK must be initialized before updating configuration");
        }

        try {
            Configuration newConfiguration =
                    ConfigurationLoader.getInstance().loadFromJSON(configJSON);
            outputConfig = updateConfig(application, newConfiguration);
        } catch (JsonSyntaxException e) {
            alwaysLog(ERROR, SDK_LIB, "Malformed JSON supplied. Reverting to previous configuration.");
            // Returns the active configuration, or null if only the stub was ever set.
            outputConfig = getConfiguration();
        }

        return outputConfig;
    }

    /**
     * Loads the local configuration file and makes it the active configuration;
     * keeps the previous configuration if the file can't be loaded.
     * @param application pass in YourApplicationName.this
     * @return config object for use by the client application
     */
    public static Configuration useLocalConfig(Application application) {
        // A null result means the file could not be loaded. The active configuration is then kept
        // and returned.
        Configuration loadedConfig = ConfigurationLoader.getInstance().loadFromConfigFile(application);

        if (loadedConfig == null) {
            alwaysLog(ERROR, SDK_LIB,
                    "Unable to load local configuration file. Reverting to previous configuration.");
            loadedConfig = getConfiguration();
        } else {
            loadedConfig = updateConfig(application, loadedConfig);
        }

        return loadedConfig;
    }

    /**
     * Performs initialization routine common to all three start methods
     * @param application pass in YourApplicationName.this
     */
    @TargetApi(14)
    private static boolean prepare(Application application) {

        // Temporarily configure the SDK manually until actual configuration (probably)
        // loads asynchronously. A configuration that has already loaded is kept.
        if (ForeSee.instance == null || getConfiguration() == null) {
            config = new ConfigurationStub();
            // The stub is seeded from the static flags so that setters called before start still
            // apply.
            config.setSkipPooling(skipPoolingCheckFlag);
            config.setDebugLoggingEnabled(debugLogEnabledFlag);
            // Set perf logging to false if it has not been set
            if (config.isPerfLoggingEnabled() == null) {
                config.setPerfLoggingEnabled(false);
            }
        }
        boolean isSuccess = false;

        if (application == null) {
            throw new IllegalArgumentException();
        }

        // Only the first start call builds the tracker, recording module and lifecycle callbacks.
        // Later calls skip this, and isSuccess stays false.
        if (ForeSee.instance == null) {
            if (Build.VERSION.SDK_INT < Values.MINIMUM_SUPPORTED_ANDROID_VERSION ||
                    Build.VERSION.SDK_INT > Values.MAXIMUM_SUPPORTED_ANDROID_VERSION) {
                alwaysLog(ERROR,
                        SDK_LIB,
                        "Not initializing ForeSee SDK; Android version is not supported");
                instance = new ForeSeeFacadeStub();
            } else {
                // The cast holds because config was just set to a ConfigurationStub above.
                isSuccess = TrackingContext.prepare(application, (ConfigurationStub) config);

                // Notify recording context
                initRecording(application, (ConfigurationStub) config);

                // Register lifecycle callbacks
                application.registerActivityLifecycleCallbacks(new ForeSeeLifecycleCallbacks(instance));
            }
        }

        // Records the current locale, so a later locale change can be detected on resume.
        ForeSeeFacade.prevLocale = application.getResources().getConfiguration().locale;

        if (isSuccess) {
            alwaysLog(INFO, SDK_COMMON, "Initialized ForeSee SDK");
        } else {
            foreSeeLog(DEBUG, LogTags.TRIGGER_CODE, "Couldn't start using default configuration");
        }

        return isSuccess;
    }

    /**
     * Performs common completion tasks for all start methods
     * @param application pass in YourApplicationName.this
     */
    private static void completeInitialization(Application application, Configuration configuration) {

        // Set loaded config as the current active config
        if (updateConfig(application, configuration) != null) {
            TrackingContext trackingContext = TrackingContext.Instance();
            trackingContext.logEvent(new LogEvent(LoggingCodes.SDKStarted, "",
                    trackingContext.getState().getRespondentId(), ""));
        }

        // A fixed locale keeps the formatting stable regardless of the device locale.
        alwaysLog(INFO, SDK_COMMON, String.format(Locale.CANADA,
                "Loaded configuration and state for ForeSee SDK v%s", instance.getVersion()));

    }

    /**
     * Merges runtime flags into the new configuration, makes it active, and refreshes the tracker
     * and recording. A null argument changes nothing and returns the current configuration.
     */
    private static Configuration updateConfig(Application application, Configuration newConfiguration) {
        if (newConfiguration != null) {
            foreSeeLog(DEBUG, SDK_LIB, "New configuration valid");

            // For any of the below configuration parameters, preserve the runtime setting if there is any
            // and the new config similarly does not provide it. This prioritizes the value set in
            // initialization over the value in the configuration
            if (config instanceof ConfigurationStub) {
                newConfiguration.setSkipPooling(config.shouldSkipPoolingCheck());
                newConfiguration.setDebugLoggingEnabled(config.isDebugLoggingEnabled());
                newConfiguration.setPerfLoggingEnabled(config.isPerfLoggingEnabled());
                TrackingContext.start(application);
            } else {
                if (config.shouldSkipPoolingCheck() != null && newConfiguration.shouldSkipPoolingCheck() == null) {
                    newConfiguration.setSkipPooling(config.shouldSkipPoolingCheck());
                }

                if (config.isDebugLoggingEnabled() != null && newConfiguration.isDebugLoggingEnabled() == null) {
                    newConfiguration.setDebugLoggingEnabled(config.isDebugLoggingEnabled());
                }

                if (config.isPerfLoggingEnabled() != null && newConfiguration.isPerfLoggingEnabled() == null) {
                    newConfiguration.setPerfLoggingEnabled(config.isPerfLoggingEnabled());
                }
            }

            // Set loaded config as the current active config
            config = newConfiguration;

            // Load configuration into Tracker
            instance.getTracker().update(application, config);

            // Refresh recording context with new configuration
            initRecording(application, config);

        }

        return getConfiguration();
    }

    /**
     * Tries the bundled configuration file. If that also fails, validateConfiguration supplies a
     * configuration without measures, so the result is never null.
     */
    private static Configuration fallBackToLocalConfig(Application application, String message) {
        Configuration configuration;
        alwaysLog(ERROR, SDK_LIB, message + "; Attempting to fall back to local configuration file.");
        configuration = ConfigurationLoader.getInstance().loadFromConfigFile(application);
        return validateConfiguration(configuration);
    }

    /**
     * Determines whether recording module should start
     * @param application pass in YourApplicationName.this
     */
    private static void initRecording(Application application, IConfiguration iConfiguration) {

        if (iConfiguration.isCxReplayEnabled()) {
            //Enabled
            log(INFO, SDK_LIB, "Initializing context with recording enabled");

            // Re-initialize recording context with new configuration
            RecordingContext.instance(iConfiguration.isPerfLoggingEnabled(), maskingDebugEnabledFlag)
                    .init(application, iConfiguration.getClientId());
            updateRecordingModule(application, RecordingContext.instance());

            // register current visible activity as active for masking
            Activity currentActivity = TrackingContext.Instance().getCurrentActivity();
            if (currentActivity != null) {
                RecordingContext.instance().onActivityStarted(currentActivity);
                RecordingContext.instance().onActivityResumed(currentActivity);
            }
        } else {
            // Disabled
            log(INFO, SDK_LIB, "Initializing context with recording disabled");
            updateRecordingModule(application, new RecordingModuleStub());
        }
    }

    /**
     * The facade is created here on the first call, with the shared sequential queue. Afterwards
     * only its recording module is replaced, so every holder of the facade sees the change.
     */
    private static void updateRecordingModule(Application application, RecordingModule module) {
        if (instance == null) {
            instance = new ForeSeeFacade(application, TrackingContext.Instance(),
                    module, sequentialQueue);
        } else {
            instance.setRecordingModule(module);
        }
    }

    /**
     * Check that ForeSee SDK has been started; guard against invalid calls
     * @return true if the SDK has been started, otherwise false
     */
    public static boolean isForeSeeStarted() {
        // A missing tracker counts as not started, as well as a missing instance.
        if (instance == null || instance.getTracker() == null) {
            alwaysLog(ERROR, SDK_LIB, "The ForeSee SDK has not been started. Please check the "
                    + "documentation for the correct way to initialize the SDK.");
            return false;
        }
        return true;
    }

    /**
     * Lifecycle hooks are no longer required; only logs a warning.
     */
    public static void activityStarted(Activity activity) {
        showLifecycleWarning();
    }

    /**
     * Lifecycle hooks are no longer required; only logs a warning.
     */
    public static void activityResumed(Activity activity) {
        showLifecycleWarning();
    }

    /**
     * Lifecycle hooks are no longer required; only logs a warning.
     */
    public static void activityPaused(Activity activity) {
        showLifecycleWarning();
    }

    private static void showLifecycleWarning() {
        alwaysLog(WARN, SDK_LIB, "Lifecycle hooks are no longer required. Please remove all " +
                "references to activityStarted, activityResumed and activityPaused");
    }

    /**
     * Register that a new fragment view was created.
     * @param fragmentView root view of the newly created fragment
     */
    public static void registerFragmentView(final View fragmentView) {
        // Most public calls queue their work behind configuration loading. If the SDK is not
        // started, they only log an error.
        if (isForeSeeStarted()) {
            sequentialQueue.submit(new Runnable() {
                @Override
                public void run() {
                    instance.fragmentViewCreated(fragmentView);
                }
            });
        }
    }

    /**
     * Checks if there is a survey eligible and presents if eligible based on triggers and pooling.
     */
    public static void checkIfEligibleForSurvey() {
        if (isForeSeeStarted()) {
            sequentialQueue.submit(new Runnable() {
                @Override
                public void run() {
                    instance.getTracker().checkState();
                }
            });
        }
    }

    /**
     * Log a page change
     * @param name name of the page that was navigated to
     */
    public static void logReplayPageChange(final String name) {
        if (isForeSeeStarted()) {
            sequentialQueue.submit(new Runnable() {
                @Override
                public void run() {
                    instance.logPageChange(name);
                }
            });
        }
    }

    /**
     * Show the invitation for the survey
     * @param surveyId id of the survey
     */
    public static void showInviteForSurveyID(final String surveyId) {
        if (isForeSeeStarted()) {
            sequentialQueue.submit(new Runnable() {
                @Override
                public void run() {
                    instance.getTracker().triggerInvitation(surveyId);
                }
            });
        }
    }

    /**
     * Show the survey for survey id
     * @param surveyId id of the survey
     */
    public static void showSurveyForSurveyID(final String surveyId) {
        if (isForeSeeStarted()) {
            sequentialQueue.submit(new Runnable() {
                @Override
                public void run() {
                    instance.getTracker().triggerSurvey(surveyId);
                }
            });
        }
    }

    /**
     * Increment the significant event count with input key
     * @param key identifier key to increment
     */
    public static void incrementSignificantEventCountWithKey(final String key) {
        if (isForeSeeStarted()) {
            sequentialQueue.submit(new Runnable() {
                @Override
                public void run() {
                    instance.getTracker().incrementSignificantEventsCountWithKey(key);
                }
            });
        }
    }

    /**
     * Manually reset and clear the survey data
     */
    public static void resetState() {
        if (isForeSeeStarted()) {
            // Runs synchronously on the caller's thread, not on the sequential queue.
            instance.getTracker().resetAll();
            instance.getRecordingModule().reactivate();
        }
    }

    /**
     * Returns ForeSee manifest/dist version.
     */
    public static String getVersion() {
        // Throws NullPointerException if no start method has been called.
        return instance.getVersion();
    }

    public static Configuration getConfiguration() {
        Configuration configuration = null;

        try {
            // Class.cast throws when config is still the stub. That exception is swallowed, so
            // null is returned.
            configuration = Configuration.class.cast(config);
        } catch (ClassCastException ignored) {
        }

        return configuration;
    }


    /**
     * Returns if the replay engine is currently recording
     */
    public static boolean isRecording() {
        // Returns false rather than throwing when the SDK is not started. isPaused behaves the
        // same way.
        return !isForeSeeStarted() ? false : instance.isRecording();
    }

    /**
     * Returns if the replay engine is currently paused
     */
    public static boolean isPaused() {
        return !isForeSeeStarted() ? false : instance.isPaused();
    }

    /**
     * Pauses recording, does not capture user screen time
     */
    public static void pauseRecording() {
        // There is no isForeSeeStarted check here. When the task runs, instance must already
        // exist.
        sequentialQueue.submit(new Runnable() {
            @Override
            public void run() {
                instance.pauseRecording();
            }
        });
    }

    /**
     * Pauses recording, does not capture user screen time
     * @param pauseRecordingForMilliseconds optional parameter to allow recording to
     *                                      resume after provided time
     */
    public static void pauseRecording(final long pauseRecordingForMilliseconds) {
        sequentialQueue.submit(new Runnable() {
            @Override
            public void run() {
                instance.pauseRecording(pauseRecordingForMilliseconds);
            }
        });
    }

    /**
     * Resumes recording if it was suspended
     */
    public static void resumeRecording() {
        sequentialQueue.submit(new Runnable() {
            @Override
            public void run() {
                instance.resumeRecording();
            }
        });
    }

    /**
     * Manually add a view that will be a masked item in any application.
     * @param view The view to add to the manually masked view list.
     */
    public static void maskView(final View view) {
        if (isForeSeeStarted()) {
            sequentialQueue.submit(new Runnable() {
                @Override
                public void run() {
                    instance.maskView(view);
                }
            });
        }
    }

    /**
     * Manually remove a view from the masked view list.
     * @param view The view to remove from the manually masked view list.
     */
    public static void unmaskView(final View view) {
        if (isForeSeeStarted()) {
            sequentialQueue.submit(new Runnable() {
                @Override
                public void run() {
                    instance.unmaskView(view);
                }
            });
        }
    }

    /**
     * Gets a list of all views that have been specified to manually be masked.
     * @return a list of all views that have been specified to manually be masked,
     * or null if the SDK has not been started.
     */
    public static List<WeakReference<View>> getMaskedViews() {
        // Each entry is a weak reference, so a view the app has dropped may read as null.
        return !isForeSeeStarted() ? null : instance.getMaskedViews();
    }

    /**
     * Sets whether the pooling check is skipped
     */
    public static void setSkipPoolingCheck(boolean skipPoolingCheckFlag) {
        ForeSee.skipPoolingCheckFlag = skipPoolingCheckFlag;
        // Writes through to the active configuration as well as the static flag. The flag reaches
        // later stubs through prepare, and updateConfig carries it into the first loaded
        // configuration.
        if (config != null) {
            config.setSkipPooling(ForeSee.skipPoolingCheckFlag);
        }
    }

    public boolean shouldSkipPoolingCheck() {
        return skipPoolingCheckFlag;
    }

    /**
     * Enables and disables debug logging
     */
    public static void setDebugLogEnabled(boolean debugLogEnabledFlag) {
        ForeSee.debugLogEnabledFlag = debugLogEnabledFlag;
        if (config != null) {
            config.setDebugLoggingEnabled(debugLogEnabledFlag);
        }
        // The facade keeps its own setting and is updated directly as well.
        if (instance != null) {
            instance.setDebugLogEnabled(debugLogEnabledFlag);
        }
    }

    /**
     * Indicates whether the SDK is set to display log messaging from the DEBUG level in logcat.
     * @return Boolean: true if DEBUG logging is enabled.
     */
    public static boolean isDebugLogEnabled() {
        return ForeSee.debugLogEnabledFlag;
    }

    public static void setMaskingDebugEnabled(boolean maskingDebugEnabledFlag) {
        // Also read by initRecording, so the setting applies to recording contexts created later.
        ForeSee.maskingDebugEnabledFlag = maskingDebugEnabledFlag;
        if (instance != null) {
            instance.setMaskingDebugEnabled(maskingDebugEnabledFlag);
        }
        if (maskingDebugEnabledFlag) {
            alwaysLog(INFO, com.mitetia.sdk.constants.LogTags.MASKING, String.format("Debug masking enabled"));
            alwaysLog(WARN, com.mitetia.sdk.constants.LogTags.MASKING, "WARNING: Debug masking will interfere with the " +
                    "final masks; it should be disabled when reviewing processed replays");
        } else {
            alwaysLog(INFO, com.mitetia.sdk.constants.LogTags.MASKING, String.format("Debug masking disabled"));
        }
    }

    /**
     * Adds a CPP value.
     * @param key key used to send the custom property.
     * @param value value of the custom property corresponding to key parameter
     */
    public static void addCPPValue(final String key, final String value) {
        if (isForeSeeStarted()) {
            sequentialQueue.submit(new Runnable() {
                @Override
                public void run() {
                    instance.addCPPValue(key, value);
                }
            });
        }
    }

    /**
     * Removes a CPP value.
     * @param key key used to send the custom property.
     */
    public static void removeCPPValue(final String key) {
        if (isForeSeeStarted()) {
            sequentialQueue.submit(new Runnable() {
                @Override
                public void run() {
                    instance.removeCPPValue(key);
                }
            });
        }
    }

    /**
     * Set dynamic capture rate for Record Module
     *
     * @param captureRate optional parameter channel capture rate
     */
    public static void setCaptureRate(final int captureRate) {
        if (isForeSeeStarted()) {
            sequentialQueue.submit(new Runnable() {
                @Override
                public void run() {
                    instance.setCaptureRate(captureRate);
                }
            });
        }
    }

    /**
     * Reset to default capture rate for Record Module
     */
    public static void resetCaptureRate() {
        if (isForeSeeStarted()) {
            sequentialQueue.submit(new Runnable() {
                @Override
                public void run() {
                    instance.resetCaptureRate();
                }
            });
        }
    }

    /**
     * Register a web view to enable events tracking.
     *
     * @param webView the WebView to watch for events on
     */
    public static void registerWebView(final WebView webView) {
        if (isForeSeeStarted()) {
            sequentialQueue.submit(new Runnable() {
                @Override
                public void run() {
                    instance.registerWebView(webView);
                }
            });
        }
    }

    /**
     * Register a web view to enable events tracking, with a custom
     * {@link android.webkit.WebViewClient}.
     *
     * @param webView the WebView to watch for events on
     * @param overrideJSClient optional {@link android.webkit.WebViewClient} override
     */
    public static void registerWebView(final WebView webView, final WebViewClient overrideJSClient) {
        if (isForeSeeStarted()) {
            sequentialQueue.submit(new Runnable() {
                @Override
                public void run() {
                    instance.registerWebView(webView, overrideJSClient);
                }
            });
        }
    }

    /**
     * Deregister a web view.
     *
     * @param webView the WebView to stop watching
     */
    public static void deregisterWebView(final WebView webView) {
        if (isForeSeeStarted()) {
            sequentialQueue.submit(new Runnable() {
                @Override
                public void run() {
                    instance.deregisterWebView(webView);
                }
            });
        }
    }

    /**
     * Registers the interface activity.
     */
    public static void registerInterfaceActivity() {
        if (isForeSeeStarted()) {
            instance.registerInterfaceActivity();
        }
    }

    /**
     * Returns the current logging level.
     */
    public static int getLoggingLevel() {
        return FsProperties.instance().getLoggingLevel();
    }

    /**
     * Turns a null configuration into one without measures, so the SDK still starts.
     */
    private static Configuration validateConfiguration(Configuration configuration) {
        if (configuration == null) {
            alwaysLog(ERROR, SDK_LIB, "Unable to load local configuration file. "
                    + "Starting SDK with no measures.");
            return ConfigurationLoader.getInstance().loadWithoutMeasures();
        } else {
            return configuration;
        }
    }

}
