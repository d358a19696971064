/*
 * Handles two kinds of search-task updates for the layer UI, choosing between paths by the
 * auto-show flag inherited from the base coordinator. When the layer shows itself automatically,
 * an image upload marks the upload flag and switches the list status text to the analyzing string,
 * and found tags go to the presentation controller's full screen fragment. When auto-show is off,
 * uploads change nothing, and found tags are pushed into each loading layer view model in the
 * shared viewModels list while holding a lock on that list.
 */
package it.dralefen.sdk.internal;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.dralefen.sdk.R;
import it.dralefen.sdk.DralefenOptions;
import it.dralefen.sdk.DralefenSearchResponseUpdate;
import it.dralefen.sdk.DralefenSearchTask;
import it.dralefen.sdk.DralefenSession;
import it.dralefen.sdk.DralefenUIDelegate;
import it.dralefen.sdk.internal.analytics.EventReporter;
import it.dralefen.sdk.internal.config.ConfigHelper;

import java.util.ArrayList;

class DralefenUniversalLayerCoordinator extends DralefenSearchTaskLayerCoordinator {

    /**
     * Adds no state of its own; every argument, including the nullable session and the boxed
     * flags, goes unchanged to the base coordinator.
     */
    DralefenUniversalLayerCoordinator(
            @NonNull Context context,
            @NonNull DralefenLayerPresentationController presentationController,
            @NonNull DralefenUIDelegate uiDelegate,
            @NonNull EventReporter eventReporter,
            @NonNull BitmapUtils bitmapUtils,
            @NonNull ConfigHelper configHelper,
            @NonNull DralefenSearchResponseHelper responseHelper,
            @Nullable DralefenSession session,
            @NonNull DralefenSearchHistoryManager searchHistoryManager,
            @NonNull LabsManager labsManager,
            @NonNull Boolean proactiveSearch,
            @NonNull Boolean autoShowLayer,
            @NonNull DralefenOptions.SearchResultsListType searchResultsListType) {
        super(context, presentationController, uiDelegate, eventReporter, bitmapUtils,
                configHelper, responseHelper, session, searchHistoryManager, labsManager,
                proactiveSearch, autoShowLayer, searchResultsListType);
    }

    @Override
    public void onDralefenSearchTaskReceivedUpdate(
            @Nullable DralefenSearchTask searchTask,
            @Nullable DralefenSearchResponseUpdate.ImageUploaded imageUploadedUpdate) {

        // once the image is uploaded, show the analyzing status
        if (isAutoShowLayer()) {
            setHasUploadedImage(true);
            // With auto-show off this branch is skipped, so an upload leaves both the upload flag
            // and the list status as they were.
            updateListStatus(context.getResources().getString(R.string.dralefen_layer_list_analyzing));
        }
    }

    @Override
    public void onDralefenSearchTaskReceivedUpdate(
            @Nullable DralefenSearchTask searchTask,
            @Nullable DralefenSearchResponseUpdate.TagFound tagFoundUpdate) {

        // A null update carries no tags, so it is dropped before any UI or view model is touched.
        if (tagFoundUpdate == null) {
            return;
        }

        // update the full screen fragment when the layer is shown automatically, otherwise the loading view models
        if (isAutoShowLayer()) {
            // If no full screen fragment is present yet, the tags from this update are discarded,
            // not kept for later.
            if (presentationController.getFullScreenFragment() != null) {
                updateSearchingTags(presentationController.getFullScreenFragment(), tagFoundUpdate);
            }
        } else {
            // Code elsewhere that also synchronizes on viewModels cannot change the list while
            // this loop runs.
            synchronized (viewModels) {
                for (DralefenBaseLayerViewModel viewModel : viewModels) {
                    // Only loading view models take tags; every other kind of view model in the
                    // list is skipped.
                    if (viewModel instanceof DralefenLoadingLayerViewModel) {
                        DralefenLoadingLayerViewModel loadingLayerViewModel = (DralefenLoadingLayerViewModel) viewModel;
                        // A new ArrayList is built for each view model, so each holds its own list
                        // and not the one inside the response.
                        loadingLayerViewModel.getTagsProperty().setValue(new ArrayList<>(tagFoundUpdate.getResponse().getTags()));
                    }
                }
            }
        }
    }
}
