/*
 * Drives the layered search UI for one session: it watches the session for new search tasks,
 * listens to the current task, and turns task updates into loading, list, web view, preview and
 * error layers on the presentation controller. A new task is picked up through the session
 * listener, which may start a thumbnail tap animation whose completion pushes a loading layer, or
 * posts a fullscreen autoshow list layer on the main thread. Result and failure callbacks first
 * dismiss or wait on the fullscreen layer and any thumbnail preview, then push the layer for that
 * outcome. Layer taps come back through onLayerEvent. onShow and onHide attach and detach the
 * session, UI session and task listeners and stop the ellipsis timer.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import it.dralefen.sdk.R;
import it.dralefen.sdk.DralefenItemDescriptor;
import it.dralefen.sdk.DralefenLegacySearchType;
import it.dralefen.sdk.DralefenOptions;
import it.dralefen.sdk.DralefenSearchResponse;
import it.dralefen.sdk.DralefenSearchResponseUpdate;
import it.dralefen.sdk.DralefenSearchResult;
import it.dralefen.sdk.DralefenSearchTask;
import it.dralefen.sdk.DralefenSearchTaskListener;
import it.dralefen.sdk.DralefenSession;
import it.dralefen.sdk.DralefenSessionListener;
import it.dralefen.sdk.DralefenSessionListenerAdapter;
import it.dralefen.sdk.DralefenUIDelegate;
import it.dralefen.sdk.exception.DralefenError;
import it.dralefen.sdk.exception.DralefenErrorType;
import it.dralefen.sdk.helpers.DralefenSearch;
import it.dralefen.sdk.internal.analytics.EventReporter;
import it.dralefen.sdk.internal.config.ConfigHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DralefenSearchTaskLayerCoordinator extends DralefenLayerCoordinatorBase implements DralefenSearchTaskListener {

    final BitmapUtils bitmapUtils;
    protected final LabsManager labsManager;
    private final ConfigHelper configHelper;
    private final DralefenSearchResponseHelper responseHelper;
    private final DralefenSession session;
    private final DralefenUISession uiSession;
    private final boolean shouldAutoShowLayer;
    /**
     * When true, 1D searches skip the thumbnail animation and show a product preview or report
     * failure instead of pushing list or web view layers.
     */
    final boolean proactiveSearch;
    /**
     * Single repeating timer that animates the dots under the list layer's status text; only one
     * view model is animated at a time.
     */
    private final EllipsisTimer ellipsisTimer;
    private final DralefenOptions.SearchResultsListType searchResultsListType;
    /**
     * The task whose listener is this coordinator; the session listener replaces it, and most
     * layer builders read its request and response.
     */
    DralefenSearchTask searchTask;
    /**
     * Shared by the tap animation, the list view models built from it and hideThumbnail; it is set
     * to null once hidden, so later code looks the view up again through the root view.
     */
    protected TapAnimationView thumbnail;
    /**
     * Only written by setHasUploadedImage; a true value is also forwarded to the autoshow loading
     * fragment.
     */
    private boolean hasUploadedImage;
    public final Context context;

    private static final String ERROR_MESSAGE_SINGLE_RESULT_CHECK_INVALID = "Unable to check for single result on failed response object.";

    /**
     * Runs before each new search task starts, so a task is observed before its own callbacks
     * fire.
     */
    DralefenSessionListener sessionListener = new DralefenSessionListenerAdapter() {
        @Override
        public void onSessionWillStartSearchTask(final DralefenSession startingSession, final DralefenSearchTask task) {
            // observe the new task unless autoshow is on and a layer is already showing
            if (isAutoShowLayer() && !isLayerStackEmpty()) {
            } else {
                // Detach from the old task first, so its later callbacks cannot change layers that
                // now belong to the new task.
                if (searchTask != null) {
                    searchTask.removeListener(DralefenSearchTaskLayerCoordinator.this);
                }
                searchTask = task;
                searchTask.addListener(DralefenSearchTaskLayerCoordinator.this);
            }

            // no thumbnail animation for 1D searches in proactive mode
            DralefenLegacySearchType searchType = task.getRequest().getLegacySearchType();
            // Returning here skips the animation but keeps the listener attached above, so the
            // task's results still arrive.
            if (searchType == DralefenLegacySearchType.ONE_D && isProactiveSearch()) {
                return;
            }

            // show the thumbnail animation for autoshow mode 1D and 2D
            if (isAutoShowLayer() && isLayerStackEmpty() && (searchType == DralefenLegacySearchType.ONE_D || searchType == DralefenLegacySearchType.TWO_D)) {
                // The animation only runs while autoshow is on and no layer is showing, so its
                // completion is the cue to open the first fullscreen layer.
                View containerView = presentationController.getRootView();
                if (containerView == null) {
                    return;
                }

                thumbnail = (TapAnimationView) containerView.findViewById(R.id.floating_thumbnail);
                if (thumbnail == null) {
                    return;
                }

                // The target point is the container's center raised by 12 times the density,
                // truncated to a whole number before multiplying; with density 3 and height 1920
                // the y target is 960 - 36 = 924, and a density of 2.625 gives an offset of 24
                // pixels.
                final float px = containerView.getContext().getResources().getDisplayMetrics().density;
                thumbnail.prepare(new TapAnimationCompleteListener() {
                    @Override
                    public void onTapAnimationComplete(View v) {
                        searchAnimationCompletionListener.onSearchAnimationComplete();
                    }
                }, containerView.getWidth() / 2, containerView.getHeight() / 2 - (int) px * 12);

                // The request bitmap is cropped to a circle before it is animated into place.
                thumbnail.animateTap(bitmapUtils.cropToCircle(task.getRequest().getBitmap()));
            }
        }
    };

    private final SearchAnimationCompletionListener searchAnimationCompletionListener = new SearchAnimationCompletionListener() {
        @Override
        public void onSearchAnimationComplete() {

            // ensure that we don't add or replace a layer when one is already in view
            if (presentationController.getTopLayerFragment() != null) {
                return;
            }

            // choose the loading layer depending on autoshow mode
            if (!isAutoShowLayer()) {
                DralefenLayer loadingLayer = createLoadingLayer();
                // Without autoshow the loading layer is pushed onto the regular layer stack.
                presentationController.pushLayer(loadingLayer);
            } else {
                // present the fullscreen layer on the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (presentationController.getRootView() != null) {
                            // The thumbnail is looked up again because hideThumbnail may have
                            // cleared the field; createListLayer passes whatever this holds into
                            // the list view model.
                            thumbnail = (TapAnimationView) presentationController.getRootView().findViewById(R.id.floating_thumbnail);
                        }

                        DralefenLayer loadingLayer = createListLayer();
                        presentationController.presentFullscreenLayer(loadingLayer);
                    }
                });
            }
        }
    };

    DralefenSearchTaskLayerCoordinator(Context context,
                                    DralefenLayerPresentationController presentationController,
                                    DralefenUIDelegate uiDelegate,
                                    EventReporter eventReporter,
                                    BitmapUtils bitmapUtils,
                                    ConfigHelper configHelper,
                                    DralefenSearchResponseHelper responseHelper,
                                    DralefenSession session,
                                    DralefenSearchHistoryManager searchHistoryManager,
                                    LabsManager labsManager,
                                    boolean shouldAutoShowLayer,
                                    boolean proactiveSearch,
                                    DralefenOptions.SearchResultsListType searchResultsListType) {
        // The asserts below only run when Java assertions are enabled; otherwise null arguments
        // pass through.
        super(presentationController, uiDelegate, eventReporter);
        assert bitmapUtils != null;
        assert configHelper != null;
        assert responseHelper != null;
        assert context != null;

        this.bitmapUtils = bitmapUtils;
        this.configHelper = configHelper;
        this.labsManager = labsManager;
        this.responseHelper = responseHelper;
        this.session = session;
        // The UI session wraps the same session and the history manager; it is registered and
        // unregistered in onShow and onHide.
        this.uiSession = new DralefenUISession(this.session, searchHistoryManager);
        this.shouldAutoShowLayer = shouldAutoShowLayer;
        this.proactiveSearch = proactiveSearch;
        // A null list type falls back to LIST, so createResultsListLayer can always call toString
        // on it.
        this.searchResultsListType = searchResultsListType == null
                ? DralefenOptions.SearchResultsListType.LIST
                : searchResultsListType;
        this.context = context;
        this.ellipsisTimer = new EllipsisTimer();
    }

    /**
     * Empty means neither a stacked layer nor a fullscreen layer is present; the session listener
     * uses this to decide whether to switch tasks and whether to animate.
     */
    boolean isLayerStackEmpty() {
        return presentationController.getTopLayerFragment() == null
                && presentationController.getFullScreenFragment() == null;
    }

    boolean isProactiveSearch() {
        return proactiveSearch;
    }

    /**
     * Reads the mapped items of the current task each time; returns null when there are no items,
     * the index is past the end or the entry is null.
     */
    protected String getId(int index) {
        List<DralefenMappedSearchResultItem> results = responseHelper.getMappedItems(searchTask);
        if (results != null && results.size() > index) {
            DralefenMappedSearchResultItem mappedItem = results.get(index);
            if (mappedItem != null) {
                return mappedItem.getId();
            }
        }
        return null;
    }

    /**
     * Returns the mapped item's image URL, with the same null cases as getId; handleUserFeedback
     * passes it as the item label.
     */
    private String getItemLabel(int index) {
        List<DralefenMappedSearchResultItem> results = responseHelper.getMappedItems(searchTask);
        if (results != null && results.size() > index) {
            DralefenMappedSearchResultItem mappedItem = results.get(index);
            if (mappedItem != null) {
                return mappedItem.getImageUrl();
            }
        }
        return null;
    }

    @Override
    public SearchAnimationCompletionListener getSearchAnimCompletionListener() {
        return searchAnimationCompletionListener;
    }

    /**
     * Clears both stacks: regular layers are popped down to the root, then the fullscreen layer is
     * dismissed with animation.
     */
    void dismissAllLayers() {
        presentationController.popToRoot();
        presentationController.dismissFullScreenLayer(true);
    }

    void hideThumbnail() {
        if (thumbnail != null) {
            thumbnail.setVisibility(View.INVISIBLE);
            thumbnail = null;
        }
    }

    boolean isAutoShowLayer() {
        return shouldAutoShowLayer;
    }

    /**
     * Determines if a single result was given.
     * @param response A {@link DralefenSearchResponse} object.
     * @return Returns {@code true} if a single result was given, {@code false} otherwise.
     */
    @SuppressWarnings("RedundantIfStatement")
    boolean hasSingleResult(DralefenSearchResponse response) {
        // Counts items across all results, skipping null results and null item arrays; for
        // example, results holding 1 and 0 items, plus a null result, total 1 and return true,
        // while 0 or 2 items return false.
        if (response.getResults() == null)
            return false;

        int resultCount = 0;
        for (DralefenSearchResult result : response.getResults()) {
            if (result == null || result.getItems() == null)
                continue;

            resultCount += result.getItems().length();
        }

        if (resultCount == 1)
            return true;

        return false;
    }

    /**
     * Notifies the fullscreen autoshow loading fragment, if shown, that the image was uploaded.
     */
    void notifyImageUploaded() {
        // Nothing happens unless the fullscreen layer is the autoshow loading fragment; a null
        // fragment also fails the instanceof check.
        DralefenBaseLayerFragment fullScreentFragment = presentationController.getFullScreenFragment();
        if (!(fullScreentFragment instanceof DralefenAutoshowLoadingFragment)) {
            return;
        }

        ((DralefenAutoshowLoadingFragment) fullScreentFragment).imageUploaded();
    }

    void trackLayerEjected() {
        // Needs a non-null searchTask; the job id is null while the task has no response.
        String jobId = searchTask.getResponse() != null ? searchTask.getResponse().getJobId() : null;
        trackLayerEjectedEvent(jobId);
    }

    @Override
    public void onLayerEvent(DralefenLayerEvent event) {
        if (event == null) {
            return;
        }

        // The control id picks the handler below; events without one are neither tracked nor
        // handled.
        if (event.getControlId() == null) {
            return;
        }

        // Every event with a control id is tracked, including ids that no case below handles.
        trackLayerTapEvent(event);
        
        switch (event.getControlId()) {
            case "dralefen.button.loading.dismiss":
                // Dismissing the loading layer abandons the search: the fullscreen layer closes,
                // list view models stop receiving status updates and the task no longer calls back
                // here.
                presentationController.dismissFullScreenLayer(true);
                removeListViewModels();
                if (searchTask != null) {
                    searchTask.removeListener(DralefenSearchTaskLayerCoordinator.this);
                }

                // if our reference to the thumbnail is gone, look it up again to hide it
                if (thumbnail != null) {
                    hideThumbnail();
                } else {
                    if (presentationController.getRootView() == null) {
                        return;
                    }

                    // The floating thumbnail is found by its view id and only hidden; the
                    // thumbnail field stays null.
                    TapAnimationView tappableThumbnail = (TapAnimationView) presentationController.getRootView().findViewById(R.id.floating_thumbnail);
                    if (tappableThumbnail != null) {
                        tappableThumbnail.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case "dralefen.error.button.ok":
                // The error layer was pushed onto the stack, so popping it returns to the layer
                // underneath.
                presentationController.popLayer();
                break;
            case "dralefen.cell.results":
                onResultSelected(event);
                break;
            case "dralefen.cell.user_feedback":
                handleUserFeedback(event);
                break;
            case "dralefen.button.preview.dismiss":
                presentationController.dismissPreviewLayer();
                break;
            case "dralefen.button.preview.more.info":
                // The preview closes first, then the selected item opens as a detail layer like a
                // normal result tap.
                presentationController.dismissPreviewLayer();
                onResultSelected(event);
                break;
        }
    }

    /**
     * Builds one state from the current task and applies it to every list view model under the
     * viewModels lock.
     */
    void updateListStatus(String statusMsg) {
        DralefenListLayerState state = new DralefenListLayerState.Builder(statusMsg, DralefenSearchTaskImpl.stateOf(searchTask))
                .setThumbnail(getRequestBitmap())
                .setResults(responseHelper.getMappedItems(searchTask))
                .setTags(getResponseTags()).build();

        synchronized (viewModels) {
            for (DralefenBaseLayerViewModel viewModel : viewModels) {
                if (viewModel instanceof DralefenListLayerViewModel) {
                    ((DralefenListLayerViewModel) viewModel).getSearchStateProperty().setValue(state);
                    // Each call restarts the single timer, so with several list view models only
                    // the last one keeps animating its dots.
                    ellipsisTimer.startEllipsis((DralefenListLayerViewModel) viewModel, statusMsg);
                }
            }
        }

    }

    DralefenLayer createLoadingLayer() {
        DralefenLoadingLayerViewModel viewModel = new DralefenLoadingLayerViewModel();
        viewModel.getBitmapProperty().setValue(getRequestBitmap());
        viewModel.getTagsProperty().setValue(getResponseTags());

        // Registering the view model in viewModels lets other methods find and update it later.
        viewModels.add(viewModel);

        Set<Integer> viewTags = new HashSet<>();
        viewTags.add(5);
        viewTags.add(4);
        DralefenDrawerConfiguration config = new DralefenDrawerConfiguration(viewTags, 4);
        DralefenLayerFragmentStub_Loading loading = new DralefenLayerFragmentStub_Loading(viewModel, this);
        return new DralefenLayer(loading, config, false, false);
    }


    /**
     * Chooses between a system error, shown with the theme's error image and system texts, and an
     * image error, shown with the request bitmap and image texts.
     */
    DralefenLayer createErrorLayer(List<DralefenError> errors) {

        boolean isSystemError = hasBlockingError(errors);

        DralefenErrorLayerViewModel viewModel = new DralefenErrorLayerViewModel();

        viewModel.getIsSystemErrorProperty().setValue(isSystemError);

        viewModel.getSearchErrorImageProperty().setValue(isSystemError ? null : getRequestBitmap());
        viewModel.getSystemErrorImageProperty().setValue(isSystemError ? theme.getErrorImageBitmap() : null);

        // The code comes from the first error; a null or empty list or a null first entry falls
        // back to the UNKNOWN code.
        int errorCode = errors != null && errors.size() > 0 && errors.get(0) != null ? errors.get(0).getErrorCode() : DralefenErrorType.UNKNOWN.getCode();

        viewModel.getErrorCodeProperty().setValue(errorCode);

        viewModel.getErrorSubtitleProperty().setValue(isSystemError ? theme.getErrorSystemSubtitle() : theme.getErrorImageSubtitle());
        viewModel.getErrorHeadlineProperty().setValue(isSystemError ? theme.getErrorSystemHeadline() : theme.getErrorImageHeadline());

        this.viewModels.add(viewModel);

        Set<Integer> viewTags = new HashSet<>();
        viewTags.add(5);
        viewTags.add(3);
        DralefenDrawerConfiguration config = new DralefenDrawerConfiguration(viewTags, 3);
        DralefenLayerFragmentStub_Error errorLayerFragment = new DralefenLayerFragmentStub_Error(viewModel, this);

        return new DralefenLayer(errorLayerFragment, config, true, true);
    }

    /**
     * Builds the fullscreen autoshow layer, which starts in the analyzing state and shows the
     * request bitmap, the current mapped items and the current tags.
     */
    DralefenLayer createListLayer() {
        DralefenListLayerViewModel viewModel = new DralefenListLayerViewModel(thumbnail);

        String loadingMessage = context.getResources().getString(R.string.dralefen_layer_list_analyzing);

        viewModel.getSearchStateProperty().setValue(
                new DralefenListLayerState.Builder(loadingMessage, DralefenSearchTaskImpl.stateOf(searchTask))
                    .setThumbnail(getRequestBitmap())
                    .setResults(responseHelper.getMappedItems(searchTask))
                    .setTags(getResponseTags())
                    .build());

        viewModels.add(viewModel);

        Set<Integer> viewTags = new HashSet<>();
        viewTags.add(3);

        DralefenDrawerConfiguration defaultConfig = new DralefenDrawerConfiguration(viewTags, 3, 0);
        // Dragging is turned off for this layer's drawer, unlike the other layers built here.
        defaultConfig.setDraggable(false);

        DralefenLayerFragmentStub_AutoshowLoading loadingLayerFragment = new DralefenLayerFragmentStub_AutoshowLoading(viewModel, this);

        return new DralefenLayer(loadingLayerFragment, defaultConfig, false, false);
    }

    /**
     * Returns null when there is no task, response or results, or when the results hold zero
     * items; callers pass the value straight to pushLayer.
     */
    DralefenLayer createResultsListLayer() {

        if (searchTask == null || searchTask.getResponse() == null || searchTask.getResponse().getResults() == null) {
            return null;
        }

        if (responseHelper.countItems(searchTask.getResponse().getResults()) == 0) {
            return null;
        }
        DralefenListLayerViewModel viewModel = new DralefenListLayerViewModel(thumbnail);
        viewModel.getSearchStateProperty().setValue(
                new DralefenListLayerState.Builder(theme.getSearchHistoryTitle(), DralefenSearchTaskImpl.stateOf(searchTask))
                        .setThumbnail(getRequestBitmap())
                        .setResults(responseHelper.getMappedItems(searchTask))
                        .setTags(getResponseTags())
                        .build());

        viewModels.add(viewModel);

        Set<Integer> viewTags = new HashSet<>();
        viewTags.add(5);
        viewTags.add(3);

        DralefenDrawerConfiguration defaultConfig = new DralefenDrawerConfiguration(viewTags, 3);

        // The checks above ensure a task and response exist, so buildJobBundle returns a bundle
        // here, not null.
        Bundle arguments = buildJobBundle();
        arguments.putString("KEY_SEARCH_RESULTS_LIST_TYPE", searchResultsListType.toString());

        DralefenLayerFragmentStub_List listLayerFragment = new DralefenLayerFragmentStub_List(viewModel, this, arguments, shouldAutoShowLayer);

        listLayerFragment.setLabsManager(labsManager);

        // ensure the ellipsis timer stops for when for when we are looking at results, and not an
        // intermediate loading state
        ellipsisTimer.cancel();
        return new DralefenLayer(listLayerFragment, defaultConfig, true, true);
    }

    /**
     * When the index has no mapped item the URL is null and the web view layer is built with a
     * null URL.
     */
    DralefenLayer createWebViewLayerAt(int itemIndex) {
        return createWebViewLayer(getItemUrl(itemIndex));
    }

    /**
     * Returns the raw JSON item at the given index of the current task's results.
     * @param index - index of the item in the results
     * @return the raw item, or {@code null} when there is no task or response
     */
    JSONObject getRawItem(int index) {
        if (searchTask == null) {
            return null;
        }
        if (searchTask.getResponse() == null) {
            return null;
        }
        // Lookup by index is left to the response helper, including what an index out of range
        // yields.
        return responseHelper.findRawItemAt(searchTask.getResponse().getResults(), index);
    }

    /**
     * Same lookup as getId, returning the item's absolute URL, which becomes the web view address.
     */
    private String getItemUrl(int index) {
        List<DralefenMappedSearchResultItem> results = responseHelper.getMappedItems(searchTask);
        if (results != null && results.size() > index) {
            DralefenMappedSearchResultItem mappedItem = results.get(index);
            if (mappedItem != null) {
                return mappedItem.getAbsoluteUrl();
            }
        }
        return null;
    }

    void onResultSelected(DralefenLayerEvent event) {
        if (event.getParams() == null) {
            return;
        }

        // The index must be stored as an Integer; a missing or differently typed value ends
        // handling before anything is tracked.
        if (!(event.getParams().get("selected_item_index") instanceof Integer)) {
            return;
        }

        final int position = (Integer) event.getParams().get("selected_item_index");
        DralefenItemDescriptor descriptor = new DralefenItemDescriptor(getId(position), getRawItem(position));

        // With no UI delegate the default detail layer is always shown; a delegate that declines
        // takes over the item, and the ejection is tracked instead.
        if (uiDelegate == null || uiDelegate.shouldDisplayDefaultItemDetailLayerForItem(descriptor)) {
            presentationController.pushLayer(createWebViewLayerAt(position));
        } else {
            trackLayerEjected();
        }

        // The tap is tracked whether or not the default layer was shown.
        trackResultTap(responseHelper.getMappedItems(searchTask), position);
    }

    private DralefenLayer createWebViewLayer(String url) {
        DralefenWebViewLayerViewModel viewModel = new DralefenWebViewLayerViewModel();
        viewModel.getUrlProperty().setValue(url);

        viewModels.add(viewModel);

        Set<Integer> viewTags = new HashSet<>();
        viewTags.add(5);
        viewTags.add(3);
        DralefenDrawerConfiguration defaultConfig = new DralefenDrawerConfiguration(viewTags, 3);

        // buildJobBundle yields null when the task has no response, so the fragment may get no
        // arguments.
        DralefenLayerFragmentStub_WebView webLayerFragment = new DralefenLayerFragmentStub_WebView(viewModel, this, buildJobBundle());
        return new DralefenLayer(webLayerFragment, defaultConfig, true, true);
    }

    void setHasUploadedImage(boolean hasUploadedImage) {
        this.hasUploadedImage = hasUploadedImage;
        // Only a true value notifies; setting false just stores the flag.
        if (hasUploadedImage) {
            notifyImageUploaded();
        }
    }

    private void removeListViewModels() {
        // Iterates over a copy so entries can be removed from viewModels without a
        // ConcurrentModificationException.
        Set<DralefenBaseLayerViewModel> viewModels = new HashSet<>(this.viewModels);
        for (DralefenBaseLayerViewModel existingViewModel : viewModels) {
            if (existingViewModel instanceof DralefenListLayerViewModel) {
                this.viewModels.remove(existingViewModel);
            }
        }
    }

    /**
     * Uses a DralefenProductPreviewViewModel to display a preview of the product
     *
     * @param jsonObject raw result item
     * @return DralefenProductPreviewLayerFragment, or {@code null} if the item lacks a required field
     */
    DralefenProductPreviewLayerFragment createProductPreviewFragment(JSONObject jsonObject) {
        try {
            // Reads info.imageUrl, info.productLabel, storeSku.pricing.originalPrice and
            // storeSku.pricing.specialPrice; a missing object or key makes the org.json getters
            // throw, which ends in the catch below.
            String imageUrl = jsonObject.getJSONObject("info").getString("imageUrl");
            String productName = jsonObject.getJSONObject("info").getString("productLabel");
            String regularPriceValue = jsonObject.getJSONObject("storeSku").getJSONObject("pricing").getString("originalPrice");
            String onSalePriceValue = jsonObject.getJSONObject("storeSku").getJSONObject("pricing").getString("specialPrice");
            DralefenProductPreviewViewModel fragmentViewModel = new DralefenProductPreviewViewModel(imageUrl, productName, regularPriceValue, onSalePriceValue);
            DralefenProductPreviewLayerFragment dralefenProductPreviewLayerFragment = new DralefenProductPreviewLayerFragment();
            dralefenProductPreviewLayerFragment.setViewModel(fragmentViewModel);
            // Routes the preview's events to this coordinator, whose onLayerEvent handles the
            // preview dismiss and more info controls.
            dralefenProductPreviewLayerFragment.eventDelegate = this;
            return dralefenProductPreviewLayerFragment;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    void onHide() {
        // Reverses onShow and also stops the dots timer and the task listener, so no callbacks or
        // ticks change layers while the coordinator is hidden.
        session.removeListener(sessionListener);
        uiSession.unregister();
        ellipsisTimer.cancel();

        if (searchTask != null) {
            searchTask.removeListener(this);
        }
    }

    @Override
    void onShow() {
        // Must pair with onHide; calling this twice without a hide in between would hand the same
        // listener to the session twice.
        session.addListener(sessionListener);
        uiSession.register();
    }

    /**
     * True only while a thumbnail coordinator is current and its static preview flag is set.
     */
    private boolean isThumbnailTapActive() {
        return DralefenTappableThumbnailCoordinator.getCurrent() != null &&
               DralefenTappableThumbnailCoordinator.previewActive;
    }

    /**
     * Null-safe access: returns null when there is no task or no request.
     */
    private Bitmap getRequestBitmap() {
        return searchTask == null || searchTask.getRequest() == null ? null : searchTask.getRequest().getBitmap();
    }

    /**
     * Returns null when there is no task or no response yet.
     */
    private List<String> getResponseTags() {
        return searchTask == null || searchTask.getResponse() == null ? null : searchTask.getResponse().getTags();
    }

    /**
     * Returns null instead of a bundle until the task has a response, since the job id comes from
     * it.
     */
    private Bundle buildJobBundle() {

        if (searchTask == null) {
            return null;
        }

        if (searchTask.getResponse() == null) {
            return null;
        }

        Bundle bundle = new Bundle();
        bundle.putString("KEY_JOB_ID", searchTask.getResponse().getJobId());
        return bundle;
    }

    @Override
    public void onDralefenSearchTaskFailed(DralefenSearchTask searchTask, final List<DralefenError> errors) {
        // The outcome is applied only after the fullscreen layer and any thumbnail preview are out
        // of the way.
        dismissFullScreenThen(new Runnable() {
            @Override
            public void run() {
                hideThumbnail();
                // Proactive searches report failure to the presentation controller instead of
                // showing an error layer.
                if (proactiveSearch) {
                    presentationController.proactiveSearchDidFail();
                } else {
                    presentationController.pushLayer(createErrorLayer(errors));
                }

            }
        }, false);

    }

    @Override
    public void onDralefenSearchTaskFinished(DralefenSearchTask searchTask, DralefenSearchResponse response) {
        // this callback is ignored in favor of onResultsReceived and onSingleResultFound, which
        // give us a more granular finish call at the appropriate time
    }

    @Override
    public void onDralefenSearchTaskReceivedUpdate(DralefenSearchTask searchTask, DralefenSearchResponseUpdate.JobCreated update) {

    }

    @Override
    public void onDralefenSearchTaskReceivedUpdate(DralefenSearchTask searchTask, DralefenSearchResponseUpdate.ImageUploaded update) {

    }

    @Override
    public void onDralefenSearchTaskReceivedUpdate(DralefenSearchTask searchTask, DralefenSearchResponseUpdate.TagFound update) {

    }

    @Override
    public void onDralefenSearchTaskReceivedUpdate(final DralefenSearchTask searchTask, DralefenSearchResponseUpdate.ResultsReceived update) {
        // Exactly one item across all results takes the single-result path straight to a detail
        // layer; zero or two or more items go to the list path.
        if (hasSingleResult(update.getResponse())) {
            onSingleResultFound(searchTask);
        } else {
            onResultsReceived(searchTask);
        }
    }

    /**
     * When the fullscreen layer is the autoshow loading fragment, the runnable is handed to it
     * through runOnThumbnail wrapped in a closure with the fragment and animated flag; any other
     * fullscreen layer, or none, runs it at once.
     */
    private void runWhenFullScreenReady(Runnable runnable, boolean animated) {
        final Runnable finalRunnable = runnable;
        DralefenBaseLayerFragment fullscreenFragment = presentationController.getFullScreenFragment();
        if (fullscreenFragment instanceof DralefenAutoshowLoadingFragment) {
            ((DralefenAutoshowLoadingFragment) fullscreenFragment).runOnThumbnail(
                    new DralefenSearchTaskLayerCoordinatorClosure4(this, fullscreenFragment, animated, finalRunnable));
        } else {
            if (finalRunnable != null) {
                finalRunnable.run();
            }
        }
    }


    private void dismissFullScreenThen(final Runnable runnable, boolean animated) {

        // When a thumbnail preview is active, the runnable waits for the preview to close while
        // the fullscreen layer is dismissed right away and the thumbnail hidden.
        if (isThumbnailTapActive()) {

            dismissThumbnailThen(runnable);
            presentationController.dismissFullScreenLayer(animated);

            hideThumbnail();

        } else {
            runWhenFullScreenReady(runnable, animated);
        }

    }

    private void dismissThumbnailThen(final Runnable runnable) {
        // When no thumbnail coordinator is current, nothing happens and the runnable is never run.
        if (DralefenTappableThumbnailCoordinator.getCurrent() != null) {
            DralefenTappableThumbnailCoordinator.getCurrent().dismissPreview(new Runnable() {
                @Override
                public void run() {
                    // The preview is finished before the caller's runnable so the follow-up layer
                    // opens with the preview fully gone.
                    DralefenTappableThumbnailCoordinator.getCurrent().finishPreview();
                    if (runnable == null) {
                        return;
                    }
                    runnable.run();
                }
            });
        }

    }

    /**
     * Updates the list layer's searching state and tags with newly found tags
     */
    void updateSearchingTags(DralefenBaseLayerFragment fullScreenFragment, DralefenSearchResponseUpdate.TagFound update) {
        // Only acts when the given fullscreen fragment's view model is a list view model; other
        // fragments are left as they are.
        if (fullScreenFragment.viewModel instanceof DralefenListLayerViewModel) {
            String loadingMessage = context.getResources().getString(R.string.dralefen_layer_list_searching);
            ((DralefenListLayerViewModel) fullScreenFragment.viewModel).getSearchStateProperty().setValue(
                    new DralefenListLayerState.Builder(loadingMessage, DralefenSearchTaskImpl.stateOf(searchTask))
                            .setThumbnail(getRequestBitmap())
                            .setResults(responseHelper.getMappedItems(searchTask))
                            .setTags(getResponseTags())
                            .build());
            ((DralefenListLayerViewModel) fullScreenFragment.viewModel).getTagsProperty().setValue(new ArrayList<>(update.getResponse().getTags()));
            ellipsisTimer.startEllipsis(
                    (DralefenListLayerViewModel) fullScreenFragment.viewModel,
                    context.getResources().getString(R.string.dralefen_layer_list_searching)
            );
        }
    }

    /**
     * When User Tap on result we add some information about events
     */
    private void trackResultTap(List<DralefenMappedSearchResultItem> dralefenSearchResult, int position) {
        // Returns without tracking when the list is null, the position is past the end or the
        // entry is null.
        if (dralefenSearchResult == null) {
            return;
        }
        if (position >= dralefenSearchResult.size()) {
            return;
        }
        if (dralefenSearchResult.get(position) == null) {
            return;
        }
        DralefenMappedSearchResultItem searchResult = dralefenSearchResult.get(position);
        HashMap<String, Object> params = new HashMap<>();
        params.put("item_id", searchResult.getId());
        params.put("item_position", position);
        params.put("item_url", searchResult.getAbsoluteUrl());

        // Needs a non-null searchTask; the job id is null while it has no response.
        String jobId = searchTask.getResponse() != null ? searchTask.getResponse().getJobId() : null;

        eventReporter.track(LensInteractionDescriptor.itemResultTap(), jobId, params);
    }

    void onResultsReceived(final DralefenSearch search) {

        List<DralefenMappedSearchResultItem> mappedResults = responseHelper.getMappedItems(search);
        if (mappedResults == null) {
            return;
        }

        // Raw items are paired with mapped items by index, so this expects at least one raw entry
        // for each mapped item.
        final List<JSONObject> rawItems = responseHelper.getRawItems(search.getResponse());
        final List<DralefenItemDescriptor> items = new ArrayList<>();
        for (int i = 0; i < mappedResults.size(); i++) {
            String id = mappedResults.get(i).getId();
            JSONObject raw = rawItems.get(i);
            items.add(new DralefenItemDescriptor(id, raw));
        }
        dismissFullScreenThen(new Runnable() {
            @Override
            public void run() {
                // With no UI delegate the default list is shown; a declining delegate takes over,
                // so all layers are cleared and the ejection is tracked.
                if (uiDelegate == null || uiDelegate.shouldDisplayDefaultListLayerForItems(items)) {

                    // A proactive 1D search shows a preview of the first raw item instead of a
                    // list, and reports failure when that item is missing.
                    if (isProactiveSearch() && search.getRequest().getLegacySearchType() == DralefenLegacySearchType.ONE_D) {
                        if (rawItems.size() > 0 && rawItems.get(0) != null) {
                            presentationController.showPreviewLayer(createProductPreviewFragment(rawItems.get(0)));
                        } else {
                            presentationController.proactiveSearchDidFail();
                        }
                    } else {
                        // createResultsListLayer may return null when the response holds no items.
                        presentationController.pushLayer(createResultsListLayer());
                    }
                } else {
                    dismissAllLayers();
                    trackLayerEjected();
                }
            }
        }, false);
    }

    private void handleUserFeedback(DralefenLayerEvent event) {
        if (event.getParams() == null) return;
        if (!(event.getParams().get("selected_item_index") instanceof Integer)) {
            return;
        }

        // The index must be an Integer in the event params, as for result taps.
        final int position = (Integer) event.getParams().get("selected_item_index");

        // Expects a task with a response. The session must be a DralefenSessionInternal for the cast
        // to work.
        presentationController.displayOverlay(new DralefenUserFeedbackViewModel(
                getRequestBitmap(),
                position,
                searchTask.getResponse().getDatasetId(),
                searchTask.getResponse().getImageId(),
                searchTask.getResponse().getJobId(),
                getId(position),
                getItemLabel(position),
                responseHelper.getResultTypeForRawItemIndex(searchTask.getResponse(), position),
                ((DralefenSessionInternal) session).getDralefenContext()
        ));
    }

    /**
     * Expects a non-empty mapped list, since the first entry is read without a size check; the raw
     * item at index 0 becomes the delegate's descriptor.
     */
    void onSingleResultFound(final DralefenSearch search) {

        List<DralefenMappedSearchResultItem> mappedResults = responseHelper.getMappedItems(search);
        if (mappedResults == null) {
            return;
        }
        final String id = mappedResults.get(0).getId();
        final JSONObject rawItem = responseHelper.getRawItemAt(search.getResponse(), 0);
        dismissFullScreenThen(new Runnable() {
            @Override
            public void run() {
                // Unlike the list path, the thumbnail is always hidden before the single result is
                // shown.
                hideThumbnail();

                if (uiDelegate == null || uiDelegate.shouldDisplayDefaultItemDetailLayerForItem(
                        new DralefenItemDescriptor(id, rawItem)
                )) {
                    if (isProactiveSearch() && search.getRequest().getLegacySearchType() == DralefenLegacySearchType.ONE_D) {
                        if (rawItem != null) {
                            presentationController.showPreviewLayer(createProductPreviewFragment(rawItem));
                        } else {
                            presentationController.proactiveSearchDidFail();
                        }
                    } else {
                        // The detail layer opens on the first item, the only one the single-result
                        // check found.
                        presentationController.pushLayer(createWebViewLayerAt(0));
                    }
                } else {
                    dismissAllLayers();
                    trackLayerEjected();
                }
            }
        }, false);
    }

    /**
     * CountDownTimer that ticks every 500 ms over a 2000 ms cycle and restarts itself when each
     * cycle ends, so it repeats until cancel is called.
     */
    private final class EllipsisTimer extends CountDownTimer {

        private StringBuilder dots = new StringBuilder();
        private DralefenListLayerViewModel viewModel;
        private String text;
        private int tickCount;

        EllipsisTimer() {
            super(2000, 500);
        }

        void startEllipsis(DralefenListLayerViewModel viewModel, String text) {
            // Cancelling first and resetting the counter means a new target or text starts a fresh
            // cycle instead of running alongside the old one.
            cancel();
            this.tickCount = 0;
            this.viewModel = viewModel;
            this.text = text;
            start();
        }

        @Override
        public void onFinish() {
            // Restarting on finish, with the same view model and text, is what makes the animation
            // repeat.
            startEllipsis(viewModel, text);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The subtitle holds tickCount dots: no dots on the first tick of a cycle, then one,
            // two and so on, with the count reset to zero at each restart.
            for (int i = 0; i < tickCount; i++) {
                dots.append(".");
            }
            // Each tick rebuilds the whole state from the current task, so the results and tags
            // shown stay current while the dots change.
            viewModel.getSearchStateProperty().setValue(
                    new DralefenListLayerState.Builder(text, DralefenSearchTaskImpl.stateOf(searchTask))
                            .setThumbnail(getRequestBitmap())
                            .setResults(responseHelper.getMappedItems(searchTask))
                            .setTags(getResponseTags())
                            .setSubtitle(dots.toString())
                            .build());
            // The builder is replaced after each tick, so dots never pile up across ticks.
            dots = new StringBuilder();
            tickCount++;
        }
    }
}
