/*
 * Builds the coordinator that drives a capture session. createCoordinator first checks whether the
 * lens runs in batch mode, using options stored by setOptions. Otherwise it picks an image-match,
 * visual-search, barcode or universal coordinator by lens id and gives each the same shared
 * helpers. createSearchHistoryCoordinator and createBatchCaptureCoordinator build the other two
 * kinds directly. Every factory method first requires a non-null presentation controller. Each
 * call builds a fresh search history or batch storage manager from the stored context, and reads
 * the results list type from the theme singleton at call time.
 */
package it.dralefen.sdk.internal;

import android.content.Context;

import it.dralefen.sdk.DralefenOptions;
import it.dralefen.sdk.DralefenSession;
import it.dralefen.sdk.DralefenUIDelegate;
import it.dralefen.sdk.exception.lens.DralefenInvalidLensException;
import it.dralefen.sdk.internal.analytics.EventReporter;
import it.dralefen.sdk.internal.config.ConfigHelper;
import it.dralefen.sdk.ui.DralefenUIParams;

import java.util.HashMap;
import java.util.Objects;

public class DralefenLayerCoordinatorFactory
{
    /**
     * Fixed at true, so each !assertionsOff check evaluates to false and nulls pass through the
     * constructor and createCoordinator without an AssertionError.
     */
    private static final boolean assertionsOff = true;
    /**
     * Becomes the message of the NullPointerException thrown by Objects.requireNonNull in each
     * create method.
     */
    private static final String ERROR_MESSAGE_INVALID_PRESENTATION_CONTROLLER = "Layer presentation controller cannot be null.";
    private final Context context;
    private final LabsManager labsManager;
    private final ConfigHelper configHelper;
    private final BitmapUtils bitmapUtils;
    private final DralefenSearchHistoryManagerFactory dralefenSearchHistoryManagerFactory;
    private final DralefenSearchResponseHelper responseHelper;
    private final EventReporter eventReporter;
    /**
     * Not final and null until setOptions runs; only isBatchCapture reads it.
     */
    private HashMap<String, Object> options;
    /**
     * Calls equals on the BATCH constant first, so a null capture mode yields false instead of
     * throwing.
     */
    private boolean isBatchCapture(String lensId) {
        return DralefenOptions.LensCaptureMode.BATCH.equals(
            DralefenUIParams.getCaptureModeForLens(lensId, options)
        );
    }

    public DralefenLayerCoordinatorFactory(Context ctx,
        LabsManager labsManager,
        BitmapUtils bitmapUtils,
        ConfigHelper configHelper,
        DralefenSearchResponseHelper responseHelper,
        DralefenSearchHistoryManagerFactory searchHistoryManagerFactory,
        EventReporter eventReporter)
    {
        if (!assertionsOff && ctx == null)
        {
            throw new AssertionError();
        }
        if (!assertionsOff && labsManager == null)
        {
            throw new AssertionError();
        }
        if (!assertionsOff && bitmapUtils == null)
        {
            throw new AssertionError();
        }
        if (!assertionsOff && configHelper == null)
        {
            throw new AssertionError();
        }
        if (!assertionsOff && responseHelper == null)
        {
            throw new AssertionError();
        }
        if (!assertionsOff && searchHistoryManagerFactory == null)
        {
            throw new AssertionError();
        }
        if (!assertionsOff && eventReporter == null)
        {
            throw new AssertionError();
        }

        // Stored as given; no copy or validation happens here.
        context = ctx;
        this.labsManager = labsManager;
        this.bitmapUtils = bitmapUtils;
        this.configHelper = configHelper;
        this.responseHelper = responseHelper;
        this.dralefenSearchHistoryManagerFactory = searchHistoryManagerFactory;
        this.eventReporter = eventReporter;
    }

    /**
     * Java requires every final field to be assigned in each constructor, so all collaborators are
     * set to null here.
     */
    private DralefenLayerCoordinatorFactory()
    {
        context = null;
        labsManager = null;
        bitmapUtils = null;
        configHelper = null;
        responseHelper = null;
        dralefenSearchHistoryManagerFactory = null;
        eventReporter = null;
    }

    void setOptions(HashMap<String, Object> options) {
        // Keeps the caller's map reference, so later changes to that map affect subsequent batch
        // checks.
        this.options = options;
    }

    DralefenSearchHistoryLayerCoordinator createSearchHistoryCoordinator(DralefenLayerPresentationController presentationController,
                                                                      DralefenUIDelegate uiDelegate,
                                                                      DralefenSession session)
    {
        // Fails before any history manager is created, so a bad call leaves no side effects.
        Objects.requireNonNull(presentationController, ERROR_MESSAGE_INVALID_PRESENTATION_CONTROLLER);
        // A new manager per call; coordinators built by separate calls do not share one.
        DralefenSearchHistoryManager searchHistoryManager = dralefenSearchHistoryManagerFactory.create(context);

        return new DralefenSearchHistoryLayerCoordinator(context, presentationController, searchHistoryManager, uiDelegate,
                                                      eventReporter, session, bitmapUtils, responseHelper, labsManager, getSearchResultsListType());
    }

    private DralefenOptions.SearchResultsListType getSearchResultsListType() {
        // Read on every call, so a theme change between calls affects only coordinators created
        // afterward.
        return DralefenThemeImpl.getInstance().getSearchResultsType();
    }

    DralefenBatchCaptureLayerCoordinator createBatchCaptureCoordinator(DralefenLayerPresentationController presentationController,
                                                                     DralefenUIDelegate uiDelegate,
                                                                     DralefenSession session)
    {
        Objects.requireNonNull(presentationController, ERROR_MESSAGE_INVALID_PRESENTATION_CONTROLLER);
        // The batch storage manager is also created fresh for each coordinator.
        return new DralefenBatchCaptureLayerCoordinator(presentationController, uiDelegate, eventReporter,
            context, session, dralefenSearchHistoryManagerFactory.createBatchCaptureStorageManager(context), labsManager);
    }

    /**
     * Batch capture is checked first, against the stored options, and wins over lensId. Otherwise
     * lensId picks one of four coordinators, and any other id throws DralefenInvalidLensException. A
     * null lensId that is not batch makes the string switch throw NullPointerException.
     */
    DralefenLayerCoordinatorBase createCoordinator(DralefenLayerPresentationController presentationController,
                                                DralefenUIDelegate uiDelegate,
                                                String lensId,
                                                DralefenSession session, HashMap<String, Object> options) throws DralefenInvalidLensException
    {
        Objects.requireNonNull(presentationController, ERROR_MESSAGE_INVALID_PRESENTATION_CONTROLLER);
        if (!assertionsOff && lensId == null)
        {
            throw new AssertionError();
        }

        // Uses the options field from setOptions, not the options parameter. A lens marked BATCH
        // only in the parameter therefore falls through to the lens-id switch.
        if (isBatchCapture(lensId)) {
            return createBatchCaptureCoordinator(presentationController, uiDelegate, session);
        }

        // Uses the options parameter with constant-first equals. A SINGLE mode gives true; BATCH,
        // any other mode or null gives false.
        boolean isButtonCapture = DralefenOptions.LensCaptureMode.SINGLE.equals(DralefenUIParams.getCaptureModeForLens(lensId, options));
        // A null labsManager gives false without touching prefs; otherwise the stored flag is
        // read, defaulting to false when the key is absent.
        boolean isProactiveSearchEnabled = (labsManager != null && labsManager.prefs.getBoolean("DralefenLabsProactiveSearchEnabled", false));

        // Matching is exact and case-sensitive. For example, "Dralefen.2D" reaches the default
        // branch.
        switch (lensId) {
            case "dralefen.2D":
                // The four branches pass identical arguments and differ only in the coordinator
                // class; each creates its own search history manager.
                return new DralefenImageMatchLayerCoordinator(context, presentationController, uiDelegate, eventReporter, bitmapUtils,
                    configHelper, responseHelper, session, dralefenSearchHistoryManagerFactory.create(context), labsManager,
                    isButtonCapture, isProactiveSearchEnabled, getSearchResultsListType());
            case "dralefen.3D":
                return new DralefenVisualSearchLayerCoordinator(context, presentationController, uiDelegate, eventReporter, bitmapUtils,
                    configHelper, responseHelper, session, dralefenSearchHistoryManagerFactory.create(context), labsManager,
                    isButtonCapture, isProactiveSearchEnabled, getSearchResultsListType());
            case "dralefen.1D":
                return new DralefenBarcodeLayerCoordinator(context, presentationController, uiDelegate, eventReporter, bitmapUtils,
                    configHelper, responseHelper, session, dralefenSearchHistoryManagerFactory.create(context), labsManager,
                    isButtonCapture, isProactiveSearchEnabled, getSearchResultsListType());
            case "dralefen.universal":
                return new DralefenUniversalLayerCoordinator(context, presentationController, uiDelegate, eventReporter, bitmapUtils,
                    configHelper, responseHelper, session, dralefenSearchHistoryManagerFactory.create(context), labsManager,
                    isButtonCapture, isProactiveSearchEnabled, getSearchResultsListType());
            default:
                throw new DralefenInvalidLensException();
        }
    }
}
