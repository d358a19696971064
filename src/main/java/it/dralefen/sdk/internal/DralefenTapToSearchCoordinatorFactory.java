/*
 * Chooses which tap-to-search coordinator a lens gets. The labs tap-and-hold preference takes
 * priority. Otherwise, a lens whose capture mode is SINGLE gets the single-search coordinator, and
 * every other lens gets the default implementation.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.DralefenOptions;
import it.dralefen.sdk.DralefenSession;
import it.dralefen.sdk.ui.DralefenUIParams;

import java.util.HashMap;

public class DralefenTapToSearchCoordinatorFactory {

    private final LabsManager labsManager;

    public DralefenTapToSearchCoordinatorFactory(LabsManager labsManager) {
        this.labsManager = labsManager;
    }

    boolean isLabsTapAndHoldEnabled(){
        // Reads the labs preference and defaults to false when it has never been stored.
        return labsManager.getPrefs().getBoolean("DralefenLabsTapAndHoldEnabled", false);
    }

    public DralefenTapToSearchCoordinator create(DralefenSession session, String lens, HashMap<String, Object> options, SearchAnimationCompletionListener animationCompletion) {
        // These errors are thrown explicitly, so the checks run even when Java assertions are
        // disabled.
        if(session == null) throw new AssertionError();
        if(lens == null) throw new AssertionError();

        // SINGLE is on the left side of equals, so a null capture mode compares false and falls
        // through to the default coordinator.
        boolean isSingleMode = DralefenOptions.LensCaptureMode.SINGLE.equals(DralefenUIParams.getCaptureModeForLens(lens, options));
        if(isLabsTapAndHoldEnabled())
            return new DralefenTapToSearchCoordinatorLabsImpl(session, animationCompletion);
        else if(isSingleMode) {
            return new DralefenSingleSearchCoordinator(session, animationCompletion);
        }
        else {
            return new DralefenTapToSearchCoordinatorImpl(session, animationCompletion);
        }
    }
}
