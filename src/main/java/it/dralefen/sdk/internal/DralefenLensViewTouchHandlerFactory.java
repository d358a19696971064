/*
 * Builds touch handlers, each with a fresh tap-to-search coordinator made by the injected
 * coordinator factory from the session, search key, filters and animation completion listener.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.DralefenCameraControls;
import it.dralefen.sdk.DralefenSession;

import java.util.HashMap;

public class DralefenLensViewTouchHandlerFactory {

    private final DralefenTapToSearchCoordinatorFactory tapToSearchCoordinatorFactory;

    public DralefenLensViewTouchHandlerFactory(final DralefenTapToSearchCoordinatorFactory tapToSearchCoordinatorFactory) {
        this.tapToSearchCoordinatorFactory = tapToSearchCoordinatorFactory;
    }

    /**
     * Camera controls, coordination listener and acceptsTapEvents pass straight to the handler.
     * The coordinator is built even when acceptsTapEvents is false; in that case the handler never
     * calls it.
     */
    public DralefenLensViewTouchHandler create(final DralefenSession dralefenSession,
                                            final DralefenCameraControls dralefenCameraControls,
                                            String searchKey, final DralefenTapToSearchCoordinationListener coordinationListener,
                                            final boolean acceptsTapEvents,
                                            final HashMap<String, Object> filtersMap,
                                            final SearchAnimationCompletionListener searchAnimationCompletionListener) {
        return new DralefenLensViewTouchHandler(tapToSearchCoordinatorFactory.create(dralefenSession, searchKey, filtersMap,searchAnimationCompletionListener),
                dralefenCameraControls,
                coordinationListener,
                acceptsTapEvents);
    }
}
