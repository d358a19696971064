/*
 * Sets up the image-match layer on the shared search-task coordinator, so its presentation,
 * analytics, config, search history, labs and result-list settings all come from the values given
 * here.
 */
package it.dralefen.sdk.internal;

import android.content.Context;

import it.dralefen.sdk.DralefenOptions;
import it.dralefen.sdk.DralefenSession;
import it.dralefen.sdk.DralefenUIDelegate;
import it.dralefen.sdk.internal.analytics.EventReporter;
import it.dralefen.sdk.internal.config.ConfigHelper;

/**
 * Image-match coordinator; it passes every dependency straight to DralefenSearchTaskLayerCoordinator
 * and adds no behaviour of its own.
 */
class DralefenImageMatchLayerCoordinator extends DralefenSearchTaskLayerCoordinator {

    /**
     * Arguments go to the superclass in the same order. The two Boolean flags are passed boxed, so
     * a null value reaches the superclass unchanged, and the list type selects how search results
     * are shown.
     */
    DralefenImageMatchLayerCoordinator(Context context, DralefenLayerPresentationController layerPresentationController, DralefenUIDelegate dralefenUIDelegate, EventReporter eventReporter
            , BitmapUtils bitmapUtils, ConfigHelper configHelper, DralefenSearchResponseHelper dralefenSearchResponseHelper, DralefenSession dralefenSession,
                                    DralefenSearchHistoryManager dralefenSearchHistoryManager, LabsManager labsManager, Boolean autoCloseCameraEnabled, Boolean infiniteScrollEnabled,
                                    DralefenOptions.SearchResultsListType searchResultsListType) {
        super(context, layerPresentationController, dralefenUIDelegate, eventReporter, bitmapUtils, configHelper,
                dralefenSearchResponseHelper, dralefenSession, dralefenSearchHistoryManager, labsManager, autoCloseCameraEnabled,
                infiniteScrollEnabled, searchResultsListType);
    }
}
