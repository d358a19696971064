/*
 * Drives the batch capture flow between a search session, stored search history and the layers it
 * pushes. onShow pushes a loading layer, subscribes to the session, the UI session and history
 * broadcasts, then starts a background loader. The loader merges active search tasks with stored
 * records, sorts them newest first and feeds the list into every batch capture view model this
 * coordinator created. History broadcasts, a task's JobCreated update and deleting an active task
 * each cancel any running load and start a fresh one. onLayerEvent turns control ids into pushed
 * or popped layers, deletions and list hand-off, and onHide undoes what onShow registered.
 */
package it.dralefen.sdk.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import it.dralefen.sdk.DralefenItemDescriptor;
import it.dralefen.sdk.DralefenSearchResponseUpdate;
import it.dralefen.sdk.DralefenSearchResult;
import it.dralefen.sdk.DralefenSearchTask;
import it.dralefen.sdk.DralefenSearchTaskListener;
import it.dralefen.sdk.DralefenSearchTaskListenerAdapter;
import it.dralefen.sdk.DralefenSession;
import it.dralefen.sdk.DralefenSessionListener;
import it.dralefen.sdk.DralefenSessionListenerAdapter;
import it.dralefen.sdk.DralefenUIDelegate;
import it.dralefen.sdk.exception.DralefenError;
import it.dralefen.sdk.exception.DralefenErrorType;
import it.dralefen.sdk.helpers.DralefenSearch;
import it.dralefen.sdk.internal.analytics.EventReporter;
import it.dralefen.sdk.internal.util.Logging;
import it.dralefen.sdk.labs.DralefenLabsUIDelegate;
import it.dralefen.sdk.labs.DralefenListDescriptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

class DralefenBatchCaptureLayerCoordinator extends DralefenLayerCoordinatorBase {

    private final Context context;
    private final DralefenSession session;
    private final DralefenUISession uiSession;
    /**
     * Latest list delivered by the loader and read by the event handlers. It is null before the
     * first load completes and whenever a load found no searches.
     */
    List<DralefenSearch> searchResults;
    private final DralefenBatchCaptureSearchStorageManagerImpl storageManager;

    private LabsManager labsManager;

    DralefenBatchCaptureLayerCoordinator(DralefenLayerPresentationController presentationController,
                                      DralefenUIDelegate uiDelegate,
                                      EventReporter eventReporter,
                                      Context context,
                                      DralefenSession session,
                                      DralefenBatchCaptureSearchStorageManagerImpl storageManager,
                                      LabsManager labsManager) {
        super(presentationController, uiDelegate, eventReporter);

        assert context != null;
        assert session != null;

        this.context = context;
        this.session = session;
        this.storageManager = storageManager;

        // The UI session is built once from the same session and storage manager; onShow registers
        // it and onHide unregisters it.
        this.uiSession = new DralefenUISession(session, storageManager);

        assert context != null;
        assert session != null;
        assert storageManager != null;

        this.labsManager = labsManager;
    }

    /**
     * At most one loader is tracked at a time; each reload replaces it.
     */
    private BatchCaptureLoader batchCaptureLoader;

    /**
     * Registered in onShow for the three history actions; any of them reloads the list.
     */
    private final BroadcastReceiver batchCaptureReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            cancelLoader();
            startLoader();
        }
    };

    /**
     * cancel(true) keeps a superseded load from reaching onSearchesLoaded. A cancelled AsyncTask
     * runs onCancelled instead of onPostExecute, so an older result cannot overwrite a newer one.
     */
    private void cancelLoader() {
        if (batchCaptureLoader != null) {
            batchCaptureLoader.cancel(true);
            batchCaptureLoader = null;
        }
    }

    private void startLoader() {
        batchCaptureLoader = new BatchCaptureLoader(storageManager, session, loadingListener);
        // Runs on the shared thread pool, so loads do not wait behind other AsyncTasks on the
        // serial executor.
        batchCaptureLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private final BatchCaptureLoader.BatchCaptureLoadingListener loadingListener = new BatchCaptureLoader.BatchCaptureLoadingListener() {
        @Override
        public void onSearchesLoaded(List<DralefenSearch> searches) {
            searchResults = searches;
            // The shared viewModels collection is locked during the walk, and every batch capture
            // view model gets the same list instance.
            synchronized (viewModels) {
                for (DralefenBaseLayerViewModel viewModel : viewModels) {
                    if (viewModel instanceof DralefenBatchCaptureLayerViewModel) {
                        ((DralefenBatchCaptureLayerViewModel) viewModel).getSearchesProperty().setValue(searches);
                    }
                }
            }
        }
    };

    private final DralefenSearchTaskListener searchTaskListener = new DralefenSearchTaskListenerAdapter() {
        @Override
        public void onDralefenSearchTaskReceivedUpdate(DralefenSearchTask searchTask, DralefenSearchResponseUpdate.JobCreated update) {
            cancelLoader();
            startLoader();
        }
    };

    private final DralefenSessionListener sessionListener = new DralefenSessionListenerAdapter() {
        @Override
        public void onSessionWillStartSearchTask(DralefenSession session, DralefenSearchTask searchTask) {
            searchTask.addListener(searchTaskListener);
            synchronized (viewModels) {
                for (DralefenBaseLayerViewModel viewModel : viewModels) {
                    if (viewModel instanceof DralefenBatchCaptureLayerViewModel) {
                        List<DralefenSearch> searches = new ArrayList<>();
                        searches.add(searchTask);
                        ((DralefenBatchCaptureLayerViewModel) viewModel).getSearchesProperty().setValue(searches);
                    }
                }
            }
        }

    };

    /**
     * Static, so it holds no coordinator reference. It reads stored records through the storage
     * manager passed in as its history manager, reports back through the listener and serves as
     * its own comparator for sorting.
     */
    static class BatchCaptureLoader extends AsyncTask<Void, Void, List<DralefenSearch>> implements Comparator<DralefenSearch> {

        private final DralefenSearchHistoryManager historyManager;
        private final DralefenSession session;
        private final BatchCaptureLoadingListener loadingListener;
        private final DateTimeUtils dateTimeUtils;

        interface BatchCaptureLoadingListener {
            void onSearchesLoaded(List<DralefenSearch> searches);
        }

        BatchCaptureLoader(DralefenSearchHistoryManager historyManager, DralefenSession session, BatchCaptureLoadingListener loadingListener) {
            this.historyManager = historyManager;
            this.session = session;
            this.loadingListener = loadingListener;
            dateTimeUtils = new DateTimeUtils();
        }

        @Override
        protected List<DralefenSearch> doInBackground(Void... voids) {
            List<DralefenSearch> searches = collectSearches();
            // A null or empty result comes back as null rather than as an empty list, so listeners
            // must treat null as no searches.
            if (searches == null || searches.isEmpty())
                return null;
            // Sorts newest first using compare below.
            Collections.sort(searches, this);
            return searches;
        }

        @Override
        protected void onPostExecute(List<DralefenSearch> dralefenSearches) {
            if (loadingListener != null)
                loadingListener.onSearchesLoaded(dralefenSearches);
        }

        @Override
        public int compare(DralefenSearch lhs, DralefenSearch rhs) {
            long lhsMs = dateTimeUtils.getTimestampMs(lhs.getRequest().getTimestamp());
            long rhsMs = dateTimeUtils.getTimestampMs(rhs.getRequest().getTimestamp());

            if (lhsMs == rhsMs)
                return 0;

            return lhsMs < rhsMs ? 1 : -1;
        }

        /**
         * Active session tasks come first, then each stored record whose id matches no active
         * task, so an active task replaces its own stored copy. Stored records are checked only
         * against active tasks, not against each other. Example: active {A} and stored {A, B} give
         * [A task, B record].
         */
        List<DralefenSearch> collectSearches() {
            List<DralefenSearch> fromStorage = historyManager.getRecords();
            List<DralefenSearch> active = new ArrayList<>(session.getSearchTasks());
            for (DralefenSearch fromStorageSearch : fromStorage) {
                boolean needToAdd = true;
                for (DralefenSearch activeSearch : active) {
                    if (fromStorageSearch.getId().equals(activeSearch.getId()))
                        needToAdd = false;
                }
                if (needToAdd)
                    active.add(fromStorageSearch);
            }
            return active;
        }
    }

    @Override
    public void onLayerEvent(DralefenLayerEvent event) {
        // Null events and events without a control id are ignored. Every other event is tracked as
        // a tap before dispatch, including ids that no case handles.
        if (event == null)
            return;

        if (event.getControlId() == null)
            return;

        trackLayerTapEvent(event);

        switch (event.getControlId()) {
            case "dralefen.button.batch_capture.view_selection":
                // searchResults may still be null here; the list layer opens with no search
                // selected.
                presentationController.pushLayer(createBatchCaptureList(searchResults, null));
                break;
            case "dralefen.button.batch_capture.dismiss":
                presentationController.popLayer();
                break;
            case "dralefen.button.batch_capture.delete_item":
                deleteItem(event.getParams());
                break;
            case "dralefen.cell.batch_capture.item":
                // With the labs exit-on-view-list flag on, tapping a cell does nothing.
                if (!labsManager.getPrefs().getBoolean("DralefenLabsExitOnViewListEnabled", false))
                    onSearchItemSelected(event.getParams());
                break;
            case "dralefen.button.batch_capture.add_to_list":
                // With the flag on and a labs delegate present, the list is handed over even if it
                // is empty, and stored history is cleared only when there were results. The method
                // then returns without cancelling tasks or popping the layer.
                if ((new LabsManager(PreferenceManager.getDefaultSharedPreferences(this.context)).getPrefs()).getBoolean("DralefenLabsExitOnViewListEnabled", false)) {
                    if (this.uiDelegate != null && this.uiDelegate instanceof DralefenLabsUIDelegate) {
                        ((DralefenLabsUIDelegate) this.uiDelegate).didCreateList(this.buildListDescriptor());
                        if (this.searchResults != null && !this.searchResults.isEmpty()) {
                            this.storageManager.clearHistory();
                        }

                        return;
                    }
                }
                // Outside the flag path, nothing happens until at least one search has loaded.
                if (this.searchResults == null)
                    return;
                if (this.searchResults.isEmpty())
                    return;
                if (this.uiDelegate != null && this.uiDelegate instanceof DralefenLabsUIDelegate) {
                    DralefenLabsUIDelegate delegate = (DralefenLabsUIDelegate) uiDelegate;
                    // The list is reported only when at least one item was picked from a
                    // successful search; history is cleared and the layer popped either way.
                    if (buildListDescriptor().getItems().size() > 0) {
                        delegate.didCreateList(buildListDescriptor());
                    }
                }
                clearSearchHistory();
                presentationController.popLayer();
                break;
            case "dralefen.error.button.ok":
                presentationController.popLayer();
                break;
        }
    }

    /**
     * Collects one item per result of every successful search. For result index i, it asks the
     * storage manager which item index is selected for that search and result, then takes that
     * object from the result's items. A result whose items are null, or fewer than the selected
     * index requires, is skipped. Example: a search with two results whose selected indices are 0
     * and 5, where the second result has 3 items, contributes only item 0 of the first result. The
     * list title is always empty.
     */
    private DralefenListDescriptor buildListDescriptor() {
        List<DralefenItemDescriptor> items = new ArrayList<>();
        DralefenSearch search;
        int selectedIndex;
        JSONArray responses;
        JSONObject item;
        if (searchResults == null) {
            return new DralefenListDescriptor("", items);
        }
        // The loaded list is locked while it is walked.
        synchronized (searchResults) {
            for (int searchIndex = 0; searchIndex < searchResults.size(); searchIndex++) {
                search = searchResults.get(searchIndex);
                if (DralefenSearchTaskImpl.stateOf(search).equals(DralefenSearchState.DralefenSearchStateSuccess)) {
                    for (int resultIndex = 0; resultIndex < search.getResponse().getResults().size(); resultIndex++) {
                        selectedIndex = storageManager.getSelectedItemIndexForResultIndex(resultIndex, search.getId());
                        responses = ((DralefenSearchResult) search.getResponse().getResults().get(resultIndex)).getItems();
                        if ((responses != null) && (selectedIndex < responses.length())) {
                            item = responses.optJSONObject(selectedIndex);
                            items.add(new DralefenItemDescriptor(search.getId(), item));
                        }
                    }
                }
            }
        }
        return new DralefenListDescriptor("", items);
    }

    @Override
    void onShow() {
        // The loading layer starts with no searches and is pushed before any listener or load, so
        // it shows while the first load runs.
        DralefenLayer layer = createLoadingLayer(null);
        presentationController.pushLayer(layer);
        session.addListener(sessionListener);
        uiSession.register();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("it.dralefen.sdk.internal.DralefenSearchHistoryManagerImpl.ACTION_ITEM_ADDED");
        intentFilter.addAction("it.dralefen.sdk.internal.DralefenSearchHistoryManagerImpl.ACTION_ITEM_REMOVED");
        intentFilter.addAction("it.dralefen.sdk.internal.DralefenSearchHistoryManagerImpl.ACTION_ALL_ITEMS_REMOVED");
        // The receiver is registered before the first load starts, so history changes made during
        // that load trigger another one.
        context.registerReceiver(batchCaptureReceiver, intentFilter);
        startLoader();
    }

    @Override
    void onHide() {
        session.removeListener(sessionListener);
        uiSession.unregister();
        // Only tasks still in the session lose the task listener, and the set is locked while it
        // is iterated.
        Set<DralefenSearchTask> searchTasks = session.getSearchTasks();
        synchronized (searchTasks) {
            for (DralefenSearchTask searchTask : searchTasks) {
                searchTask.removeListener(searchTaskListener);
            }
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, as when onHide runs without a matching onShow; that case is only logged.
        try {
            context.unregisterReceiver(batchCaptureReceiver);
        } catch (IllegalArgumentException e) {
            Logging.getInstance().e("Dralefen", "error un-registering receiver for database updates", e);
        }
        cancelLoader();
        // The storage manager is closed last, after the loader that reads from it has been
        // cancelled.
        storageManager.close();
    }

    /**
     * Cancels every active session task, then clears the stored history.
     */
    void clearSearchHistory() {
        Set<DralefenSearchTask> searchTasks = session.getSearchTasks();
        synchronized (searchTasks) {
            for (DralefenSearchTask searchTask : searchTasks) {
                searchTask.cancel();
            }
        }
        storageManager.clearHistory();
    }

    /**
     * Each call creates a new view model and adds it to viewModels, so later loads update this
     * layer too. The selected search's id goes into the fragment arguments and is null when no
     * search is selected.
     */
    DralefenLayer createBatchCaptureList(List<DralefenSearch> searches, DralefenSearch selectedSearch) {
        DralefenBatchCaptureLayerViewModel viewModel = new DralefenBatchCaptureLayerViewModel(storageManager);
        viewModel.getSearchesProperty().setValue(searches);
        this.viewModels.add(viewModel);
        Set<Integer> drawerItems = new HashSet<>();
        drawerItems.add(3);
        DralefenDrawerConfiguration drawerConfig = new DralefenDrawerConfiguration(drawerItems, 3);
        Bundle args = new Bundle();
        args.putString("KEY_SELECTED_SEARCH_ID", selectedSearch != null ? selectedSearch.getId() : null);
        DralefenLayerFragmentStub fragment = new DralefenLayerFragmentStub_BatchCaptureList(viewModel, this, args);
        return new DralefenLayer(fragment, drawerConfig, true, false);
    }

    private DralefenLayer createLoadingLayer(List<DralefenSearch> searches) {
        DralefenBatchCaptureLayerViewModel viewModel = new DralefenBatchCaptureLayerViewModel(storageManager);
        viewModel.getSearchesProperty().setValue(searches);
        this.viewModels.add(viewModel);
        Set<Integer> drawerItems = new HashSet<>();
        drawerItems.add(4);
        DralefenDrawerConfiguration drawerConfig = new DralefenDrawerConfiguration(
                drawerItems,
                4,
                185
        );
        DralefenLayerFragmentStub fragment = new DralefenLayerFragmentStub_BatchCaptureLoading(viewModel, this);
        return new DralefenLayer(fragment, drawerConfig, true, false);
    }

    /**
     * Returns null for a null search. A blocking error selects the system texts and the theme's
     * error image; otherwise the image texts and the search's own request bitmap are shown. The
     * error code is taken from the first error, or from the unknown type when the list is null,
     * empty or starts with null.
     */
    private DralefenLayer createErrorLayer(DralefenSearch search) {
        if (search == null) {
            return null;
        }
        List<DralefenError> errors = search.getErrors();
        boolean isSystemError = hasBlockingError(errors);
        DralefenErrorLayerViewModel viewModel = new DralefenErrorLayerViewModel();
        viewModel.getIsSystemErrorProperty().setValue(isSystemError);
        viewModel.getSearchErrorImageProperty().setValue(isSystemError ? null : search.getRequest().getBitmap());
        viewModel.getSystemErrorImageProperty().setValue(isSystemError ? theme.getErrorImageBitmap() : null);
        viewModel.getErrorCodeProperty().setValue(errors != null && errors.size() > 0 && errors.get(0) != null ? errors.get(0).getErrorCode() : DralefenErrorType.UNKNOWN.getCode());
        viewModel.getErrorSubtitleProperty().setValue(isSystemError ? theme.getErrorSystemSubtitle() : theme.getErrorImageSubtitle());
        viewModel.getErrorHeadlineProperty().setValue(isSystemError ? theme.getErrorSystemHeadline() : theme.getErrorImageHeadline());
        this.viewModels.add(viewModel);
        Set<Integer> drawerItems = new HashSet<>();
        drawerItems.add(3);
        DralefenDrawerConfiguration drawerConfig = new DralefenDrawerConfiguration(drawerItems, 3);
        DralefenLayerFragmentStub fragment = new DralefenLayerFragmentStub_Error(viewModel, this);
        return new DralefenLayer(fragment, drawerConfig, true, false);
    }

    /**
     * Looks up the tapped search in the loaded list by "selected_item_id". An errored search gets
     * the error layer and is then deleted, so it leaves the list. Queued, in-progress and
     * successful searches open the list layer with that search selected, and any other state does
     * nothing.
     */
    void onSearchItemSelected(Map<String, Object> params) {
        if (params == null)
            return;
        if (searchResults == null)
            return;

        // The id value must be a String or null; any other type throws ClassCastException.
        String searchId = (String) params.get("selected_item_id");
        DralefenSearch search = findSearchById(searchId);
        if (search == null)
            return;

        switch (DralefenSearchTaskImpl.stateOf(search)) {
            case DralefenSearchStateError:
                presentationController.pushLayer(createErrorLayer(search));
                deleteItem(params);
                break;
            case DralefenSearchStateQueued:
            case DralefenSearchStateInProgress:
            case DralefenSearchStateSuccess:
                presentationController.pushLayer(createBatchCaptureList(searchResults, search));
                break;
        }
    }

    /**
     * When the id belongs to an active session task, that task is cancelled and the list is
     * reloaded at once, and no stored record is deleted here. Otherwise the stored record with
     * that id is deleted. An empty or missing id does nothing.
     */
    void deleteItem(Map<String, Object> params) {
        if (params == null) {
            return;
        }
        String searchId = (String) params.get("selected_item_id");
        if (TextUtils.isEmpty(searchId))
            return;
        Set<DralefenSearchTask> searchTasks = session.getSearchTasks();
        synchronized (searchTasks) {
            for (DralefenSearchTask searchTask : searchTasks) {
                if (searchId.equals(searchTask.getId())) {
                    searchTask.cancel();
                    cancelLoader();
                    startLoader();
                    return;
                }
            }
        }
        storageManager.deleteRecordWithId(searchId);
    }

    /**
     * Linear scan of the loaded list that skips null entries. It returns null for an empty id,
     * when no list has loaded, or when nothing matches.
     */
    private DralefenSearch findSearchById(String id) {
        if (TextUtils.isEmpty(id))
            return null;
        if (searchResults == null) {
            return null;
        }
        for (DralefenSearch search : searchResults) {
            if (search == null) {
                continue;
            }
            if (id.equals(search.getId())) {
                return search;
            }
        }
        return null;
    }
}
