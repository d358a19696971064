/*
 * Handles search-task updates for a visual search. Received results go to the inherited
 * onResultsReceived. Whether the layer is shown automatically decides what an image upload or a
 * found tag does: with auto-show, an upload sets a flag and shows an analyzing status, and tags
 * update the top layer fragment. Without auto-show, uploads are ignored and tags are pushed into
 * each loading view model. Shared state such as viewModels, presentationController and context
 * comes from DralefenSearchTaskLayerCoordinator.
 */
package it.dralefen.sdk.internal;

import android.content.Context;

import it.dralefen.sdk.R;
import it.dralefen.sdk.DralefenOptions;
import it.dralefen.sdk.DralefenSearchResponseUpdate;
import it.dralefen.sdk.DralefenSearchTask;
import it.dralefen.sdk.DralefenSession;
import it.dralefen.sdk.DralefenUIDelegate;
import it.dralefen.sdk.internal.analytics.EventReporter;
import it.dralefen.sdk.internal.config.ConfigHelper;

import java.util.ArrayList;

class DralefenVisualSearchLayerCoordinator extends DralefenSearchTaskLayerCoordinator {
    DralefenVisualSearchLayerCoordinator(Context context,
                                      DralefenLayerPresentationController presentationController,
                                      @SuppressWarnings("deprecation") DralefenUIDelegate delegate,
                                      EventReporter eventReporter,
                                      BitmapUtils bitmapUtils,
                                      ConfigHelper configHelper,
                                      DralefenSearchResponseHelper searchResponseHelper,
                                      DralefenSession session,
                                      DralefenSearchHistoryManager historyManager,
                                      LabsManager labsManager,
                                      Boolean showGallerySelectionButton,
                                      Boolean autoShowLayer,
                                      DralefenOptions.SearchResultsListType searchResultsListType) {
        // Passes every dependency and flag unchanged to the parent coordinator.
        super(context, presentationController, delegate, eventReporter, bitmapUtils, configHelper, searchResponseHelper, session, historyManager, labsManager, showGallerySelectionButton, autoShowLayer, searchResultsListType);
    }

    @Override
    public void onDralefenSearchTaskReceivedUpdate(DralefenSearchTask task, DralefenSearchResponseUpdate.ResultsReceived result) {
        // Only the task is passed on; the result object itself is not read.
        onResultsReceived(task);

    }

    @Override
    public void onDralefenSearchTaskReceivedUpdate(DralefenSearchTask task, DralefenSearchResponseUpdate.ImageUploaded imageUploaded) {
        // Without auto-show the upload update has no effect.
        if(isAutoShowLayer()) {
            setHasUploadedImage(true);
            String imageUploadedString = this.context.getResources().getString(R.string.dralefen_layer_list_analyzing);
            updateListStatus(imageUploadedString);
        }
    }


    @Override
    public void onDralefenSearchTaskReceivedUpdate(DralefenSearchTask task, DralefenSearchResponseUpdate.TagFound tagResult) {
        // A null tag update is ignored.
        if(tagResult == null) return;

        if(isAutoShowLayer()) {
            // Tags are drawn only when a layer fragment is on top; otherwise this update is
            // dropped.
            if (presentationController.getTopLayerFragment() != null) {
                updateSearchingTags(presentationController.getTopLayerFragment(), tagResult);
            }
        } else {
            // Locks viewModels while scanning it, since other code may change the list.
            synchronized (viewModels) {
                for (DralefenBaseLayerViewModel model : viewModels) {
                    // Only loading view models take tags; for each one, the tag list is copied
                    // into a new ArrayList before it is set on its tags property.
                    if (model instanceof DralefenLoadingLayerViewModel) {
                        ((DralefenLoadingLayerViewModel) model).getTagsProperty().setValue(new ArrayList<>(tagResult.getResponse().getTags()));
                    }
                }
            }
        }
    }
}
