/*
 * Provides a second concrete type for DralefenSearchTaskLayerCoordinator with the same constructor
 * signature. Anyone creating it must supply every collaborator the parent coordinator takes,
 * including the session, the history manager and the result-list type.
 */
package it.dralefen.sdk.internal;

import android.content.Context;

import it.dralefen.sdk.DralefenOptions;
import it.dralefen.sdk.DralefenSession;
import it.dralefen.sdk.DralefenUIDelegate;
import it.dralefen.sdk.internal.analytics.EventReporter;
import it.dralefen.sdk.internal.config.ConfigHelper;

/**
 * Adds no behaviour and passes every argument unchanged to DralefenSearchTaskLayerCoordinator.
 */
class DralefenBarcodeLayerCoordinator extends DralefenSearchTaskLayerCoordinator {
    /**
     * The proactiveLoading and autoshowEnabled flags are boxed Booleans, so null can be passed
     * here; the parent decides how null is handled.
     */
    DralefenBarcodeLayerCoordinator(Context applicationContext,
                                 DralefenLayerPresentationController presentationController,
                                 DralefenUIDelegate uiDelegate,
                                 EventReporter eventReporter,
                                 BitmapUtils bitmapUtils,
                                 ConfigHelper configHelper,
                                 DralefenSearchResponseHelper searchResponseHelper,
                                 DralefenSession session,
                                 DralefenSearchHistoryManager searchHistoryManager,
                                 LabsManager labsManager,
                                 Boolean proactiveLoading,
                                 Boolean autoshowEnabled,
                                 DralefenOptions.SearchResultsListType searchResultsListType) {
        // The arguments must stay in the parent's parameter order; the two Boolean flags share a
        // type, so swapping them would still compile.
        super(applicationContext, presentationController, uiDelegate, eventReporter, bitmapUtils, configHelper, searchResponseHelper, session, searchHistoryManager, labsManager, proactiveLoading, autoshowEnabled, searchResultsListType);
    }
}
