/*
 * Ties search tasks, listeners and scanners to one session, which can end only once.
 * startSearchTask(request, ...) throws once the session is invalidated, and createSearchTask
 * returns null for a repeated request or a missing endpoint; otherwise the new task is recorded in
 * searchTasks. Session-side startSearchTask(task) and finishSearchTask tell every listener about a
 * task, and finishSearchTask also drops it from the set. The listener map and the task set are
 * each guarded by synchronizing on the collection itself. Calls from other threads notify a
 * snapshot, so listeners can register or unregister during a callback. tearDown runs either from
 * invalidate or from the private close broadcast, and the invalidated flag makes any later call do
 * nothing.
 */
package it.dralefen.sdk.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import it.dralefen.sdk.DralefenDetectionDescriptor;
import it.dralefen.sdk.DralefenLensSettings;
import it.dralefen.sdk.DralefenScanner;
import it.dralefen.sdk.DralefenSearchParameters;
import it.dralefen.sdk.DralefenSearchRequest;
import it.dralefen.sdk.DralefenSearchTask;
import it.dralefen.sdk.DralefenSearchTaskListener;
import it.dralefen.sdk.DralefenSessionDelegate;
import it.dralefen.sdk.DralefenSessionListener;
import it.dralefen.sdk.exception.lens.DralefenInvalidLensException;
import it.dralefen.sdk.exception.lens.DralefenLensException;
import it.dralefen.sdk.exception.lens.DralefenScannerUnsupportedException;
import it.dralefen.sdk.exception.session.DralefenInvalidSessionException;
import it.dralefen.sdk.internal.analytics.EventReporter;
import it.dralefen.sdk.internal.config.ConfigHelper;
import it.dralefen.sdk.internal.config.ConfigManager;
import it.dralefen.sdk.internal.util.Logging;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * This implementation of DralefenSession manages potential {@link DralefenSessionListener}
 * as well as the search tasks created for the session.
 */
public class DralefenSessionImpl implements DralefenSessionInternal {

  /**
   * Context for SDK initialization.
   */
  private final DralefenContext dralefenContext;
  /**
   * Application context.
   */
  private final Context context;
  /**
   * Registered session listeners.
   */
  HashMap<DralefenSessionListener, Boolean> listeners;
  /**
   * Requests that have already been queued.
   */
  HashMap<DralefenSearchRequest, Boolean> queuedRequests;
  /**
   * Tasks that are managed by the session.
   */
  Set<DralefenSearchTask> searchTasks;
  /**
   * Manager of configuration resources
   */
  private final ConfigManager configManager;
  /**
   * Helper class for config-related functionality.
   */
  private final ConfigHelper configHelper;
  /**
   * Helper class for event reporting
   */
  private final EventReporter eventReporter;
  /**
   * Default search parameters to be used by DralefenScanner implementations
   */
  DralefenSearchParameters defaultSearchParameters;
  /**
   * Unique identifier for the session
   */
  private final String id;
  /**
   * Creates scanner objects for the session.
   */
  private final DralefenScannerFactory dralefenScannerFactory;
  /**
   * Helper for generating image fingerprints
   */
  private final FingerprintManager fingerprintManager;
  /**
   * True once the session has been invalidated.
   */
  boolean invalidated;
  /**
   * Optional delegate for providing image-specific search parameters
   */
  private DralefenSessionDelegate delegate;
  /**
   * Tears the session down when a close broadcast is received.
   */
  final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // The filter already limits delivery to this action, so the check only keeps any other
      // intent from ending the session.
      if ("it.dralefen.sdk.internal.DralefenSessionImpl.ACTION_CLOSE".equals(intent.getAction())) {
        tearDown();
      }
    }
  };

  /**
   * The dependencies are checked only by assertions, so with assertions off a null argument fails
   * later. The receiver is registered on the application context, and tearDown unregisters it from
   * that same context.
   */
  DralefenSessionImpl(Context context,
                   DralefenContext dralefenContext,
                   ConfigManager configManager,
                   ConfigHelper configHelper,
                   DralefenScannerFactory dralefenScannerFactory,
                   FingerprintManager fingerprintManager,
                   EventReporter eventReporter,
                   DralefenSearchParameters defaultSearchParameters) {

    // Assertions
    assert context != null;
    assert dralefenContext != null;
    assert configHelper != null;
    assert configManager != null;
    assert eventReporter != null;
    assert fingerprintManager != null;
    assert dralefenScannerFactory != null;

    // Class instance variables init
    this.dralefenContext = dralefenContext;
    this.configHelper = configHelper;
    this.configManager = configManager;
    this.eventReporter = eventReporter;
    this.dralefenScannerFactory = dralefenScannerFactory;
    this.fingerprintManager = fingerprintManager;
    this.defaultSearchParameters = defaultSearchParameters;
    this.context = context.getApplicationContext();

    // With RECEIVER_NOT_EXPORTED the system does not deliver this action from other apps, so only
    // the app's own broadcast can close the session.
    this.context.registerReceiver(closeReceiver,
            new IntentFilter("it.dralefen.sdk.internal.DralefenSessionImpl.ACTION_CLOSE"),
            Context.RECEIVER_NOT_EXPORTED);

    // Listeners are map keys with a constant true value, so the map works as a set. Adding the
    // same listener twice leaves a single entry.
    this.listeners = new HashMap<DralefenSessionListener, Boolean>(2);
    this.queuedRequests = new HashMap<DralefenSearchRequest, Boolean>(2);
    this.searchTasks = new HashSet<DralefenSearchTask>(10);

    // Each session gets a fresh random UUID string as its id, which getId returns.
    this.id = UUID.randomUUID().toString();
    this.queuedRequests = new HashMap<DralefenSearchRequest, Boolean>();
  }


  /**
   * Tracks whether the session is valid and the configuration has been loaded.
   *
   * @return True if ready.
   */
  private boolean isReady() {
    assert configManager != null;
    // Ready means not invalidated and a config already loaded, so isLensSupported never reads lens
    // specs from an absent config.
    return !invalidated && configManager.getConfig() != null;
  }

  /**
   * Resolves a workflow id to an endpoint and wraps the request in a task. It returns null for a
   * request already seen (judged by the request's equals and hashCode), for an invalidated
   * session, or for an empty endpoint. The request is recorded before those checks, so the same
   * request can be submitted only once per session even if that attempt produced no task.
   */
  DralefenSearchTaskInternal createSearchTask(DralefenSearchRequest request, final String workflowName) {
    assert request != null;
    assert workflowName != null;

    if (queuedRequests.containsKey(request)) {
      Logging.getInstance().e("Dralefen", "search request has already been queued");
      return null;
    }
    queuedRequests.put(request, true);
    DralefenSearchTaskImpl searchTask = null;

    // don't allow more requests once the session is invalidated
    if (!invalidated) {
      final String workflowEndpoint = this.configHelper.getWorkflowEndpointFromWorkflowId(workflowName);
      if (!TextUtils.isEmpty(workflowEndpoint)) {
        // The same decorator is given to both the websocket workflow task and the public task
        // wrapper, so both work on one request object.
        DralefenSearchRequestDecorator dralefenSearchRequestDecorator = DralefenSearchRequestDecorator.create(request);
        DralefenWebSocketWorkflowTask task =
                new DralefenWebSocketWorkflowTask(this.configManager, this.fingerprintManager, this.eventReporter, dralefenSearchRequestDecorator, workflowEndpoint);
        searchTask = new DralefenSearchTaskImpl(dralefenSearchRequestDecorator, task, this, this.eventReporter);
        // From here getSearchTasks, getSearchTaskById and cancelAllSearchTasks see the task until
        // finishSearchTask removes it.
        addSearchTask(searchTask);
      }
    }
    return searchTask;
  }

  @Override
  public void addListener(DralefenSessionListener listener) {
    synchronized (listeners) {
      listeners.put(listener, true);
    }
  }

  @Override
  public void cancelAllSearchTasks() {
    Set<DralefenSearchTask> tasks;

    // The set is copied under the lock and cancelled outside it, so a cancellation that removes
    // tasks never changes the set being iterated.
    synchronized (searchTasks) {
      tasks = new HashSet<DralefenSearchTask>(searchTasks);
    }

    for (DralefenSearchTask task : tasks) {
      task.cancel();
    }
  }

  @Override
  public DralefenScanner createScanner(Context context, Camera camera, final String lensId) throws DralefenLensException {
    return createScanner(context, camera, lensId, new DralefenLensSettings());
  }

  @Override
  public void finishSearchTask(DralefenSearchTask searchTask) {
    assert searchTask.getSession() == this;

    Set<DralefenSessionListener> listeners;

    // Listeners are notified from a snapshot, so a listener that removes itself or adds another
    // during the callback does not disturb the loop.
    synchronized (DralefenSessionImpl.this.listeners) {
      listeners = new HashSet<DralefenSessionListener>(this.listeners.keySet());
    }

    for (DralefenSessionListener listener : listeners) {
      // The map accepts a null key through addListener(null), so null entries are skipped here and
      // in the other notify loops.
      if (listener != null) {
        listener.onSessionDidFinishSearchTask(this, searchTask);
      }
    }

    // The task is removed only after every listener has been told, so it can still be found by id
    // during those callbacks.
    removeSearchTask(searchTask);
  }

  @Override
  public void forwardDetectionToRegisteredListeners(DralefenDetectionDescriptor.DralefenBarcodeDetectionDescriptor barcodeDetectionDescriptor) {
    Set<DralefenSessionListener> listeners;

    synchronized (this.listeners) {
      listeners = new HashSet<DralefenSessionListener>(this.listeners.keySet());
    }

    for (DralefenSessionListener listener : listeners) {
      if (listener != null) {
        listener.didPerformDetection(this, barcodeDetectionDescriptor);
      }
    }
  }

  @Override
  public ConfigHelper getConfigHelper() {
    return configHelper;
  }

  @Override
  public DralefenSearchParameters getDefaultSearchParameters() {
    return defaultSearchParameters;
  }

  @Override
  public String getId() {
    return id;
  }

  @Override
  public DralefenSearchParameters getSearchParametersForInternallyCreatedSearchRequest(Bitmap bitmap, Float[] crop) {
    DralefenSearchParameters params;

    // The delegate's answer is used as is, even a null one. The session defaults apply only when
    // no delegate is set.
    if (delegate != null) {
      params = delegate.searchParametersForImage(this, new DralefenSearchImageImpl(bitmap, crop));
    } else {
      params = defaultSearchParameters;
    }

    return params;
  }

  @Override
  public DralefenSearchTask getSearchTaskById(String searchId) {
    DralefenSearchTask searchTask = null;

    synchronized (this.searchTasks) {
      // This is a linear scan that returns the first task with an equal id, or null when none
      // matches.
      for (DralefenSearchTask task : this.searchTasks) {
        if (task.getId().equals(searchId)) {
          searchTask = task;
          break;
        }
      }
    }

    return searchTask;
  }

  @Override
  public Set<DralefenSearchTask> getSearchTasks() {
    synchronized (searchTasks) {
      // A copy is returned so callers can iterate it without holding the lock while tasks are
      // added or removed.
      return new HashSet<DralefenSearchTask>(searchTasks);
    }
  }

  @Override
  public DralefenContext getDralefenContext() {
    return dralefenContext;
  }

  @Override
  public boolean hasDetectionListeners() {
    // Any registered listener counts, since every listener receives detection callbacks.
    return !listeners.isEmpty();
  }

  @Override
  public void invalidate() {
    tearDown();
  }

  @Override
  public boolean isInvalidated() {
    return invalidated;
  }

  @Override
  public void removeListener(DralefenSessionListener listener) {
    synchronized (listeners) {
      listeners.remove(listener);
    }
  }

  @Override
  public void setDefaultSearchParameters(DralefenSearchParameters defaultSearchParameters) {
    this.defaultSearchParameters = defaultSearchParameters;
  }

  @Override
  public void setSessionDelegate(DralefenSessionDelegate delegate) {
    this.delegate = delegate;
  }

  @Override
  public DralefenSearchTask startSearchTask(DralefenSearchRequest request, String workflowAlias, DralefenSearchTaskListener listener) throws DralefenInvalidSessionException {

    // An invalidated session throws here, while createSearchTask alone would only return null.
    if (invalidated) {
      throw new DralefenInvalidSessionException();
    }

    // Translate workflowAlias to workflowId if there is a matching one
    String workflowId = this.configHelper.getWorkflowIdFromName(workflowAlias);
    // When the alias matches no workflow id, the alias itself is passed on as the id, and
    // createSearchTask then turns it into an endpoint.
    DralefenSearchTaskInternal task = this.createSearchTask(request, workflowId != null ? workflowId : workflowAlias);

    // A null task from a duplicate request or a missing endpoint is returned as null, without
    // starting anything or attaching the listener.
    if (task != null) {

      // The listener is attached before internalStart, so it is in place when the task begins.
      if (listener != null) {
        task.addListener(listener);
      }

      task.internalStart();
    }

    return task;
  }

  @Override
  public DralefenScanner createScanner(Context context, Camera camera, final String lensId, DralefenLensSettings lensSettings) throws DralefenLensException {
    // Both rejection paths record the lens id with initializeFailed before throwing. First comes
    // the config helper's own validity check, then isLensSupported with its readiness and
    // lens-spec checks.
    if (!configHelper.isValidLensId(lensId)) {
      Map<String, Object> eventData = new HashMap<>();
      eventData.put("lens_id", lensId);
      this.eventReporter.track(ScannerDescriptor.initializeFailed(), eventData);

      throw new DralefenInvalidLensException();
    } else if (!isLensSupported(lensId)) {
      Map<String, Object> eventData = new HashMap<>();
      eventData.put("lens_id", lensId);
      this.eventReporter.track(ScannerDescriptor.initializeFailed(), eventData);

      throw new DralefenScannerUnsupportedException();
    }

    // The factory receives this session, so the scanner can reach the session's defaults and
    // listeners through it.
    DralefenScanner dralefenScanner = this.dralefenScannerFactory.createScanner(this, camera, context, lensSettings, lensId);
    assert dralefenScanner != null;

    Map<String, Object> eventData = new HashMap<>();
    eventData.put("lens_id", lensId);
    // Success is tracked only after the factory returns a scanner, so a factory exception leaves
    // no event.
    this.eventReporter.track(ScannerDescriptor.initializeSucceeded(), eventData);

    return dralefenScanner;
  }

  private void removeSearchTask(DralefenSearchTask task) {
    synchronized (searchTasks) {
      searchTasks.remove(task);
    }
  }

  @Override
  public void startSearchTask(DralefenSearchTask searchTask) {
    assert searchTask.getSession() == this;

    Set<DralefenSessionListener> listeners;

    synchronized (this.listeners) {
      listeners = new HashSet<DralefenSessionListener>(this.listeners.keySet());
    }

    for (DralefenSessionListener listener : listeners) {
      if (listener != null) {
        // Runs before a task starts, mirroring finishSearchTask but leaving searchTasks unchanged.
        listener.onSessionWillStartSearchTask(this, searchTask);
      }
    }
  }

  /**
   * Returns true if the given lens ID is valid and supported by the loaded configuration.
   *
   * @param lensId A lens ID to check.
   */
  boolean isLensSupported(final String lensId) {
    boolean isSupported;

    // Rejected in order: empty id, session not ready, then an id failing
    // DralefenModeUtil.isValidLens; only then is the loaded config's lens specs consulted.
    if (TextUtils.isEmpty(lensId)) {
      // No lens ID means no match
      isSupported = false;
    } else if (!isReady()) {
      isSupported = false;
    } else if (!DralefenModeUtil.isValidLens(lensId)) {
      // The lens is not valid, ignore
      isSupported = false;
    } else {
      // A well-formed id that has no entry in the loaded lens specs gives false, so createScanner
      // throws DralefenScannerUnsupportedException for it.
      isSupported = configManager.getConfig().getLensSpecs().containsKey(lensId);
    }

    return isSupported;
  }

  /**
   * Invalidates the session, cancels all search tasks, unregisters the close
   * receiver and releases the listeners and the delegate.
   */
  void tearDown() {
    // A second teardown (close broadcast plus invalidate) has nothing left to release.
    if (invalidated) {
      return;
    }
    // The flag is set before the tasks are cancelled, so startSearchTask and createSearchTask
    // refuse new work while the cancellation runs.
    invalidated = true;
    cancelAllSearchTasks();
    // Throws IllegalArgumentException if the receiver is already unregistered; the guard above
    // keeps this to a single call.
    context.unregisterReceiver(closeReceiver);
    // Listeners and the delegate are released so the session no longer references caller objects.
    // The default search parameters are kept.
    listeners.clear();
    delegate = null;
  }

  private void addSearchTask(DralefenSearchTask task) {
    synchronized (searchTasks) {
      searchTasks.add(task);
    }
  }

}
