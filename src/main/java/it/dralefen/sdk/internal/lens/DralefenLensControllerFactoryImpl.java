/*
 * Validates a lens id and builds the matching controller. An id must pass both the session config
 * check and DralefenModeUtil, after which a switch picks the controller type. The universal and 1D
 * lenses get a continuous controller whose proactive search flag is read from the app's default
 * shared preferences. The 2D lens gets a continuous controller without proactive search. The 3D
 * lens gets the plain DralefenLensController, and any other id throws
 * DralefenInvalidLensException.
 */
package it.dralefen.sdk.internal.lens;

import android.content.Context;
import android.preference.PreferenceManager;

import it.dralefen.sdk.exception.lens.DralefenInvalidLensException;
import it.dralefen.sdk.internal.DralefenLocalDetectionResultsManager;
import it.dralefen.sdk.internal.DralefenModeUtil;
import it.dralefen.sdk.internal.DralefenSessionInternal;
import it.dralefen.sdk.internal.DralefenTrackingAnimationDelegate;

import java.util.HashMap;

public class DralefenLensControllerFactoryImpl implements DralefenLensControllerFactory {
    /**
     * Used only to read the proactive search preference; with a null context, proactive search is
     * off.
     */
    private Context context;

    public DralefenLensControllerFactoryImpl(Context context) {
        this.context = context;
    }

    @Override
    public DralefenBaseLensController create(String lensId,
                                           DralefenSessionInternal session,
                                           DetectorFactory detectorFactory,
                                           DralefenLocalDetectionResultsManager localDetectionResultsManager,
                                           LocalDetectorNotificationController localDetectorNotificationController,
                                           int height,
                                           int width,
                                           int displayOrientation,
                                           DralefenTrackingAnimationDelegate trackingDelegate,
                                           HashMap<String, Object> options) throws DralefenInvalidLensException {
        // The id must pass both the config check and DralefenModeUtil; failing either throws
        // DralefenInvalidLensException.
        if (session.getConfigHelper().isValidLensId(lensId)) {

            if (!DralefenModeUtil.isValidLens(lensId)) {
                throw new DralefenInvalidLensException();
            }

            if (trackingDelegate != null) {
                // Runs for every valid lens, before any controller exists. Note the order here is
                // width then height, while the constructors take height then width.
                trackingDelegate.setCameraPreviewDimensions(width, height, displayOrientation);
            }

            DralefenBaseLensController dralefenBaseLensController = null;
            switch (lensId) {
                case "dralefen.universal":
                    // Proactive search is enabled only when a context exists and the
                    // "DralefenLabsProactiveSearchEnabled" preference is true; the default is
                    // false.
                    dralefenBaseLensController = new DralefenContinuousLensController(
                            lensId,
                            session,
                            detectorFactory,
                            localDetectionResultsManager,
                            localDetectorNotificationController,
                            height,
                            width,
                            displayOrientation,
                            trackingDelegate,
                            context != null && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("DralefenLabsProactiveSearchEnabled", false),
                            options
                    );
                    break;
                case "dralefen.1D":
                    dralefenBaseLensController = new DralefenContinuousLensController(
                                                                lensId,
                                                                session,
                                                                detectorFactory,
                                                                localDetectionResultsManager,
                                                                localDetectorNotificationController,
                                                                height, width,
                                                                displayOrientation,
                                                                trackingDelegate,
                                                                context != null && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("DralefenLabsProactiveSearchEnabled", false),
                                                                options);
                    break;
                case "dralefen.2D":
                    // The 2D lens always runs without proactive search, whatever the preference
                    // says.
                    dralefenBaseLensController = new DralefenContinuousLensController(
                            lensId,
                            session,
                            detectorFactory,
                            localDetectionResultsManager,
                            localDetectorNotificationController,
                            height, width,
                            displayOrientation,
                            trackingDelegate,
                            false,
                            options);
                    break;
                case "dralefen.3D":
                    // The 3D lens stores results for taps instead of auto-searching.
                    dralefenBaseLensController = new DralefenLensController(
                            lensId,
                            session,
                            detectorFactory,
                            localDetectionResultsManager,
                            localDetectorNotificationController,
                            height, width,
                            displayOrientation,
                            trackingDelegate,
                            options);
                    break;
                default:
                    // Reached by an id that passes both checks but has no controller type here.
                    throw new DralefenInvalidLensException();
            }

            return dralefenBaseLensController;
        }

        // Reached when the session config rejects the id.
        throw new DralefenInvalidLensException();

    }
}
