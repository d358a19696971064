/*
 * Runs one image search: it registers with the session, starts a workflow task with itself as
 * listener, and builds a response from the workflow's streamed messages. Each message can fill in
 * the job id, dataset id, image id, tags or results, and each change is sent to listeners as an
 * update. When the workflow ends, onSuccess either finishes the task or, if no result has items,
 * reports a failure. Success, failure and cancel each end in detachListeners, which unregisters
 * the task from the session and clears all listeners. Messages assume internalStart has already
 * run and created the response.
 */
package it.dralefen.sdk.internal;

import android.text.TextUtils;

import it.dralefen.sdk.DralefenSearchRequest;
import it.dralefen.sdk.DralefenSearchResponse;
import it.dralefen.sdk.DralefenSearchResponseUpdate;
import it.dralefen.sdk.DralefenSearchResult;
import it.dralefen.sdk.DralefenSearchTaskListener;
import it.dralefen.sdk.DralefenSession;
import it.dralefen.sdk.exception.DralefenError;
import it.dralefen.sdk.exception.DralefenErrorType;
import it.dralefen.sdk.helpers.DralefenSearch;
import it.dralefen.sdk.internal.analytics.EventReporter;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

public class DralefenSearchTaskImpl implements DralefenSearchTaskInternal, DralefenWorkflowTaskListener {

    /**
     * Drives the remote workflow and calls back into this task through onMessageReceived,
     * onSuccess and onFailure.
     */
    final DralefenWorkflowTask workflowTask;
    /**
     * Held weakly so a running task does not keep its session alive; getSession returns null once
     * the session has been collected.
     */
    private final WeakReference<DralefenSessionInternal> sessionWeakReference;
    /**
     * A random UUID per instance, fixed for the task's lifetime.
     */
    private final String id;
    private final DralefenSearchResponseDeserializer responseDeserializer;
    private final EventReporter eventReporter;

    /**
     * Stays null until internalStart; stateOf uses that to tell a queued task from one in
     * progress.
     */
    DralefenSearchResponseImpl response;
    private final DralefenSearchRequestDecorator requestDecorator;
    /**
     * Null until onFailure or onSuccess records a failure.
     */
    private List<DralefenError> errors;
    /**
     * Used as a set: every value is TRUE. The map is also the lock that every add, remove, clear
     * and snapshot copy synchronizes on.
     */
    private final HashMap<DralefenSearchTaskListener, Boolean> listeners;

    private static final String KEY_IMAGE_ID = "image_id";
    private static final String KEY_DATASET_ID = "dataset_id";

    DralefenSearchTaskImpl(DralefenSearchRequestDecorator requestDecorator,
                        DralefenWorkflowTask workflowTask,
                        DralefenSessionInternal sessionInternal,
                        EventReporter eventReporter) {
        // Uses a default deserializer; the other constructor lets one be injected.
        this(requestDecorator, workflowTask, sessionInternal, eventReporter, new DralefenSearchResponseDeserializer());
    }

    DralefenSearchTaskImpl(DralefenSearchRequestDecorator requestDecorator,
                        DralefenWorkflowTask workflowTask,
                        DralefenSessionInternal sessionInternal,
                        EventReporter eventReporter,
                        DralefenSearchResponseDeserializer responseDeserializer) {
        this.requestDecorator = requestDecorator;
        this.workflowTask = workflowTask;
        this.sessionWeakReference = new WeakReference<>(sessionInternal);
        this.id = UUID.randomUUID().toString();
        listeners = new HashMap<>(2);
        this.responseDeserializer = responseDeserializer;
        this.eventReporter = eventReporter;
    }

    @Override
    public void addListener(DralefenSearchTaskListener listener) {
        synchronized (listeners) {
            listeners.put(listener, Boolean.TRUE);
        }
    }

    @Override
    public void cancel() {
        // Listeners are cleared first, so later workflow callbacks reach no listener. The cancel
        // event carries a null job id if no job had been created yet.
        detachListeners();
        workflowTask.cancel();
        String jobId = null;
        if (response != null) {
            jobId = response.getJobId();
        }
        eventReporter.track(SearchTaskDescriptor.cancelled(), jobId, null);
    }

    @Override
    public List<DralefenError> getErrors() {
        return errors;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public DralefenSearchResponse getResponse() {
        return response;
    }

    @Override
    public DralefenSession getSession() {
        return sessionWeakReference.get();
    }

    @Override
    public String getSessionId() {
        // instanceof is also false for null, so this returns null once the session has been
        // collected.
        return getSession() instanceof DralefenSessionInternal ? ((DralefenSessionInternal) getSession()).getId() : null;
    }

    @Override
    public void internalStart() {
        // The request's image is prepared before the task registers with the session and starts
        // the workflow.
        requestDecorator.getRequest().prepareImageForTransport();

        sessionWeakReference.get().startSearchTask(this);
        workflowTask.start(this);

        response = new DralefenSearchResponseImpl();

        trackSearchStarted();
    }

    @Override
    public void onFailure(DralefenWorkflowTask workflowTask, List<DralefenError> errors) {
        // Stored so that getErrors and stateOf report the error state.
        this.errors = errors;
        reportFailure();
    }

    @Override
    public void onMessageReceived(DralefenWorkflowTask workflowTask, DralefenWorkflowTaskMessage message) {
        assert response != null;

        // The first message with a job id sets it and sends JobCreated exactly once. Later ids are
        // only checked by an assert, which runs only when assertions are enabled.
        String jobId = message.getJobId();
        if (jobId != null) {
            final String responseJobId = response.getJobId();
            if (responseJobId == null) {
                response.setJobId(jobId);
                dispatchJobCreated(new DralefenSearchResponseUpdate.JobCreated(response, jobId));
            } else {
                assert response.getJobId().equals(jobId);
            }
        }

        // The dataset id is taken from the first message that carries a usable one and is never
        // overwritten.
        if (TextUtils.isEmpty(response.getDatasetId())) {
            JSONObject data = message.getData();
            // Also rejects the literal text "null", which optString returns for a JSON null value.
            if(!TextUtils.isEmpty(data.optString(KEY_DATASET_ID)) && !"null".equals(data.optString(KEY_DATASET_ID))) {
                response.setDatasetId(data.optString(KEY_DATASET_ID));
            }
        }

        // Other message types only contribute the job id and dataset id handled above.
        switch (message.getMsgType()) {
            case "image-uploaded":
                JSONObject data = message.getData();
                // optString yields an empty string when the key is absent.
                response.setImageId(data.optString(KEY_IMAGE_ID));
                dispatchImageUploaded(new DralefenSearchResponseUpdate.ImageUploaded(response, true));
                break;
            case "tag-found":
                String tag = responseDeserializer.getTag(message);
                response.appendTag(tag);
                dispatchTagFound(new DralefenSearchResponseUpdate.TagFound(response, tag));
                break;
            case "workflow-executed":
                List<DralefenSearchResult> results = responseDeserializer.parseResults(message.getData());
                response.setResults(results);
                dispatchResultsReceived(new DralefenSearchResponseUpdate.ResultsReceived(response, results));
                // Tracked with the job id already on the response.
                eventReporter.track(SearchTaskDescriptor.resultsReceived(), response.getJobId(), null);
                break;
        }
    }

    @Override
    public void onSuccess(DralefenWorkflowTask workflowTask) {
        // Covers a workflow that completes before internalStart has created a response.
        if(response == null) {
            errors = Arrays.asList(
                    new DralefenError(DralefenErrorType.UNKNOWN, "task completed but response was null")
            );
            reportFailure();
            return;
        }

        // For example, two results that each have zero items give a count of 0, so listeners get
        // onDralefenSearchTaskFailed with WORKFLOW_OPERATION_NO_RESULTS instead of
        // onDralefenSearchTaskFinished.
        if (hasNoResults()) {
            errors = Arrays.asList(
                    new DralefenError(DralefenErrorType.WORKFLOW_OPERATION_NO_RESULTS, "task completed no results returned")
            );
            reportFailure();
            return;
        }

        final Set<DralefenSearchTaskListener> keys;
        synchronized (listeners) {
            // The keys are copied under the lock, so callbacks run without holding it and may add
            // or remove listeners without breaking the iteration.
            keys = new HashSet<>(listeners.keySet());
        }
        for (DralefenSearchTaskListener listener : keys) {
            if (null == listener) continue;
            listener.onDralefenSearchTaskFinished(this, response);
        }
        // Finishing is terminal: the task leaves the session and drops all listeners.
        detachListeners();
    }

    @Override
    public void removeListener(DralefenSearchTaskListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    @Override
    public DralefenSearchRequest getRequest() {
        return requestDecorator.getRequest();
    }

    /**
     * All four dispatch methods follow the same snapshot-then-notify pattern and differ only in
     * the update type.
     */
    private void dispatchImageUploaded(DralefenSearchResponseUpdate.ImageUploaded update) {
        final Set<DralefenSearchTaskListener> keys;
        synchronized (listeners) {
            keys = new HashSet<>(listeners.keySet());
        }
        for (DralefenSearchTaskListener listener : keys) {
            if (null == listener) continue;
            listener.onDralefenSearchTaskReceivedUpdate(this, update);
        }
    }

    private void dispatchTagFound(DralefenSearchResponseUpdate.TagFound update) {
        final Set<DralefenSearchTaskListener> keys;
        synchronized (listeners) {
            keys = new HashSet<>(listeners.keySet());
        }
        for (DralefenSearchTaskListener listener : keys) {
            if (null == listener) continue;
            listener.onDralefenSearchTaskReceivedUpdate(this, update);
        }
    }

    private void dispatchResultsReceived(DralefenSearchResponseUpdate.ResultsReceived update) {
        final Set<DralefenSearchTaskListener> keys;
        synchronized (listeners) {
            keys = new HashSet<>(listeners.keySet());
        }
        for (DralefenSearchTaskListener listener : keys) {
            if (null == listener) continue;
            listener.onDralefenSearchTaskReceivedUpdate(this, update);
        }
    }

    private void dispatchJobCreated(DralefenSearchResponseUpdate.JobCreated update) {
        final Set<DralefenSearchTaskListener> keys;
        synchronized (listeners) {
            keys = new HashSet<>(listeners.keySet());
        }
        for (DralefenSearchTaskListener listener : keys) {
            if (null == listener) continue;
            listener.onDralefenSearchTaskReceivedUpdate(this, update);
        }
    }


    /**
     * Sums the length of every result's items. For example, results [3 items, null] give 3, so
     * this returns false.
     */
    private boolean hasNoResults() {
        if (response == null) return true;
        if (response.getResults() == null) return true;
        if (response.getResults().isEmpty()) return true;

        int items = 0;
        for (DralefenSearchResult result : response.getResults()) {
            // A null result, or a result with null items, counts as 0.
            items += (null == result || null == result.getItems()) ? 0 : result.getItems().length();
        }
        return items == 0;
    }

    private void reportFailure() {
        // Each caller sets errors before calling this method.
        assert errors != null;

        final Set<DralefenSearchTaskListener> keys;
        synchronized (listeners) {
            keys = new HashSet<>(listeners.keySet());
        }
        for (DralefenSearchTaskListener listener : keys) {
            if (null == listener) continue;
            listener.onDralefenSearchTaskFailed(this, errors);
        }
        // Listeners are detached before the error event is tracked, so the tracking call cannot
        // trigger further callbacks.
        detachListeners();

        String jobId = null;
        if (response != null) {
            jobId = response.getJobId();
        }
        eventReporter.track(SearchTaskDescriptor.error(), jobId, null);
    }

    private void detachListeners() {
        final DralefenSessionInternal sessionInternal = sessionWeakReference.get();
        // The session may already be collected; the task unregisters only if it is still alive.
        if (null != sessionInternal) sessionInternal.finishSearchTask(this);

        synchronized (listeners) {
            listeners.clear();
        }
    }

    @Override
    public void internalStart(DralefenSearchTaskListener listener) {
        // The listener is registered before starting, so it receives the first updates, such as
        // JobCreated.
        addListener(listener);
        internalStart();
    }

    void trackSearchStarted() {
        Map<String, Object> props = new HashMap<>();

        // Stores a null value when the request has no legacy search type.
        props.put("legacy_search_type",
                requestDecorator.getRequest().getLegacySearchType() != null
                        ? requestDecorator.getRequest().getLegacySearchType().toString()
                        : null);

        // Keyed by the short form of the request id, because no job id exists yet when the search
        // starts.
        eventReporter.track(SearchTaskDescriptor.started(),
                new DralefenShortUUID(requestDecorator.getRequestId()).toShortString(),
                props);
    }

    /**
     * Checks in order: a non-empty error list means Error, non-empty results mean Success, any
     * response means InProgress, and otherwise Queued. Unlike hasNoResults, results whose items
     * are all empty still count as Success here. For example, an empty error list with a response
     * and no results gives InProgress.
     */
    static DralefenSearchState stateOf(DralefenSearch task) {
        if (    task.getErrors() != null &&
                !task.getErrors().isEmpty()) {
            return DralefenSearchState.DralefenSearchStateError;
        } else if ( task.getResponse() != null &&
                task.getResponse().getResults() != null &&
                !task.getResponse().getResults().isEmpty()) {
            return DralefenSearchState.DralefenSearchStateSuccess;
        } else if (task.getResponse() != null) {
            return DralefenSearchState.DralefenSearchStateInProgress;
        }

        return DralefenSearchState.DralefenSearchStateQueued;
    }
}
