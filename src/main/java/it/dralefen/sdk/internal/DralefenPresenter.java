/*
 * Drives the camera search screen. start reads the UI params from the launch extras, picks the
 * active lens and renders the header and bottom toolbar. resume then waits on GDPR consent, opens
 * a session once, builds or re-shows a layer coordinator, and either starts the camera or asks for
 * camera permission. Callbacks from the view and toolbar come in through the handle methods, which
 * change the shared lensId, session and layerCoordinator and re-render through the view
 * interfaces. start must run first: uiParams and lensIds are assigned only there, and several
 * methods dereference them.
 */
package it.dralefen.sdk.internal;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import it.dralefen.sdk.Dralefen;
import it.dralefen.sdk.DralefenActivityMode;
import it.dralefen.sdk.DralefenDetectionDescriptor;
import it.dralefen.sdk.DralefenHeaderStyleCenter;
import it.dralefen.sdk.DralefenHeaderStyleLeft;
import it.dralefen.sdk.DralefenHeaderStyleRight;
import it.dralefen.sdk.DralefenOptions;
import it.dralefen.sdk.DralefenPrivacyPolicy;
import it.dralefen.sdk.DralefenSearchRequest;
import it.dralefen.sdk.DralefenSearchTask;
import it.dralefen.sdk.DralefenSession;
import it.dralefen.sdk.DralefenSessionListener;
import it.dralefen.sdk.DralefenToolbarButtonVisibility;
import it.dralefen.sdk.DralefenUIDelegate;
import it.dralefen.sdk.exception.initialization.DralefenInitializationException;
import it.dralefen.sdk.exception.initialization.DralefenNotOpenedException;
import it.dralefen.sdk.exception.lens.DralefenInvalidLensException;
import it.dralefen.sdk.helpers.DralefenSearch;
import it.dralefen.sdk.internal.analytics.EventReporter;
import it.dralefen.sdk.internal.util.Logging;
import it.dralefen.sdk.internal.widget.bottomtoolbar.DralefenBottomToolbar;
import it.dralefen.sdk.internal.widget.bottomtoolbar.DralefenBottomToolbarDelegate;
import it.dralefen.sdk.internal.widget.bottomtoolbar.DralefenBottomToolbarState;
import it.dralefen.sdk.internal.widget.bottomtoolbar.DralefenBottomToolbarViewInterface;
import it.dralefen.sdk.ui.DralefenUIParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DralefenPresenter {

    /**
     * Log tag for gallery-search failures and for lens-mode errors raised in start.
     */
    private static final String TAG = "Dralefen.Camera";
    /**
     * Passed to requestPermission and matched again in handlePermissionResults. The two must
     * agree, or a granted permission is handled as a denial.
     */
    private static final int REQUEST_CODE_PERMISSION_CAMERA = 101;
    private static final String[] cameraPermissions = {Manifest.permission.CAMERA};

    private final Dralefen dralefen;
    /**
     * Handed to the bottom toolbar through getBottomToolbarDelegate. It maps the three button
     * events to the lens picker, the photo gallery or the search history layer, and tracks
     * analytics for the first two.
     */
    private final DralefenBottomToolbarDelegate bottomToolbarDelegate = new DralefenBottomToolbarDelegate() {
        @Override
        public void onBottomToolbarEvent(DralefenBottomToolbar.DralefenBottomToolbarEvent event) {
            if (layerPresentationController.getFullScreenFragment() != null) {
                return; // Ignore toolbar events while a full screen fragment is shown
            }

            switch (event) {
                case SELECTED_LENS_BUTTON_CLICK:
                    // The picker gets models rebuilt from the current lensIds, plus the current
                    // lensId so the selected entry can be marked.
                    view.displayLensPicker(buildLensPickerModels(), lensId);
                    eventReporter.track(LensInteractionDescriptor.lensPickerTap());
                    break;
                case PHOTO_GALLERY_BUTTON_CLICK:
                    view.launchPhotoGallery();
                    eventReporter.track(ImageUploadDescriptor.tap());
                    break;
                case SEARCH_HISTORY_BUTTON_CLICK:
                    showSearchLayer();
                    break;
            }
        }
    };

    final DralefenViewInterface view;
    final DralefenBottomToolbarViewInterface bottomToolbar;
    final DralefenLayerPresentationController layerPresentationController;
    private final DralefenCoachingTipsManager coachingTipsManager;
    private final DralefenLayerCoordinatorFactory layerCoordinatorFactory;
    private final DralefenGDPRComplianceManagerInternal gdprComplianceManager;
    final EventReporter eventReporter;
    private final DralefenThemeImpl theme;
    /**
     * Set only through its setter. When true, the tooltip key for the 3D and universal lenses
     * becomes the tap-and-hold key.
     */
    private boolean isTapAndHoldEnabled;
    /**
     * When true, handleDrawerStateChanged skips re-rendering the toolbar.
     */
    private boolean isBatchCaptureModeEnabled;

    /**
     * lensIds and uiParams are assigned in start. lensId is the active lens; it is chosen in start
     * and replaced by handleLensPickerSelection.
     */
    List<String> lensIds;
    String lensId;
    DralefenUIParams uiParams;
    /**
     * Created lazily by initSessionIfNeeded and kept for the presenter's lifetime.
     */
    DralefenSessionInternal session;
    /**
     * Makes the camera permission prompt appear at most once per presenter. Later calls without
     * the permission show the denied messaging instead.
     */
    boolean permissionRequested;
    private boolean launchedCameraOnce;
    private DralefenUIDelegate uiDelegate;
    /**
     * The coordinator currently shown. Each replacement calls onHide on the old one before the new
     * one is created.
     */
    private DralefenLayerCoordinatorBase layerCoordinator;


    /**
     * Only stores its collaborators; nothing reaches the view until start is called.
     */
    public DralefenPresenter(
            Dralefen dralefen,
            DralefenViewInterface view,
            DralefenBottomToolbarViewInterface bottomToolbar,
            DralefenLayerPresentationController layerPresentationController,
            DralefenCoachingTipsManager coachingTipsManager,
            DralefenLayerCoordinatorFactory layerCoordinatorFactory,
            DralefenGDPRComplianceManagerInternal gdprComplianceManager,
            EventReporter eventReporter,
            DralefenThemeImpl theme
    ) {
        this.dralefen = dralefen;
        this.view = view;
        this.bottomToolbar = bottomToolbar;
        this.layerPresentationController = layerPresentationController;
        this.coachingTipsManager = coachingTipsManager;
        this.layerCoordinatorFactory = layerCoordinatorFactory;
        this.gdprComplianceManager = gdprComplianceManager;
        this.eventReporter = eventReporter;
        this.theme = theme;
    }

    /**
     * Shows tips only when the manager reports that none were shown for this lens.
     */
    private void maybeShowCoachingTips() {
        boolean tipsSeen = coachingTipsManager.hasShownTips(lensId);
        if (!tipsSeen) {
            view.displayCoachingTips(lensId);
        }
    }

    /**
     * Guard for resume, layout and image handling. It is false before start has run, and also when
     * start bailed out with a UI mode error before choosing a lens.
     */
    private boolean hasValidLensConfiguration() {
        return lensIds != null && !lensIds.isEmpty() && lensId != null;
    }

    /**
     * Each header slot (center, left, right) is set on its own from its theme style. start is the
     * only caller.
     */
    private void applyCenterHeaderStyle() {
        DralefenHeaderStyleCenter style = theme.getHeaderStyleCenter();
        switch (style) {
            case TITLE:
                view.displayTitle(theme.getAppTitle());
                break;

            case IMAGE:
                view.displayTitleImage(theme.getNavStripImage());
                break;

            case HIDDEN:
                view.hideTitleImageAndText();
                break;
        }
    }

    private void applyLeftHeaderStyle() {
        DralefenHeaderStyleLeft style = theme.getHeaderStyleLeft();
        switch (style) {
            case BACK_BUTTON:
                view.displayBackButton(theme.getBackIcon());
                break;

            case HIDDEN:
                view.hideBackButton();
                break;
        }
    }

    private void applyRightHeaderStyle() {
        DralefenHeaderStyleRight style = theme.getHeaderStyleRight();
        switch (style) {
            case SETTINGS:
                view.displaySettingsButton(theme.getNavSettingsIcon());
                break;

            case HELP:
                view.displayHelpButton(theme.getHelpIcon());
                break;

            case HIDDEN:
                view.hideSettingsButton();
                break;
        }
    }

    private void updateToolbarButtonVisibility() {
        // A button shows only when the theme says VISIBLE. Any other value maps to GONE, so the
        // button takes no layout space.
        bottomToolbar.setGalleryButtonVisibility(theme.getGalleryVisibility() == DralefenToolbarButtonVisibility.VISIBLE ? View.VISIBLE : View.GONE);
        bottomToolbar.setHistoryButtonVisibility(theme.getHistoryVisibility() == DralefenToolbarButtonVisibility.VISIBLE ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the index of the "dralefen.3D" model, or 0 when none is present, so the result is
     * always a valid index for a non-empty list. For models [1D, 3D, 2D] it returns 1.
     */
    int find3DLensIndex(List<LensPickerViewModel> models) {
        int visualLensIndex = 0;
        for (int index = 0; index < models.size(); ++index) {
            LensPickerViewModel model = models.get(index);
            // Null entries are skipped and the first match wins.
            if (model != null && "dralefen.3D".equals(model.getLensId())) {
                visualLensIndex = index;
                break;
            }
        }
        return visualLensIndex;
    }

    /**
     * A null lensId yields an empty string and an unrecognised lensId yields null. Tap-and-hold
     * swaps the key only for the 3D and universal lenses.
     */
    String getTooltipKey() {
        if (this.lensId == null) return "";

        switch (this.lensId) {
            case "dralefen.3D":
                return isTapAndHoldEnabled ? "dralefen_tooltip_tap_and_hold" : "dralefen_tooltip_visual_search";
            case "dralefen.1D":
                return "dralefen_tooltip_barcode";
            case "dralefen.2D":
                return "dralefen_tooltip_image_match";
            case "dralefen.universal":
                return isTapAndHoldEnabled ? "dralefen_tooltip_tap_and_hold" : "dralefen_tooltip_universal";
            default:
                return null;
        }
    }

    /**
     * Ids for which fromLensId returns null are dropped, so the model count can be smaller than
     * lensIds. For example, three ids with one mapped to null give two models. That count decides
     * whether the picker is enabled and how start chooses a lens.
     */
    List<LensPickerViewModel> buildLensPickerModels() {
        List<LensPickerViewModel> models = new ArrayList<>();
        for (String lensId : lensIds) {
            LensPickerViewModel item = LensPickerViewModel.fromLensId(theme, lensId);
            if (item != null) {
                models.add(item);
            }
        }
        return models;
    }

    /**
     * The old coordinator is hidden before the search-history coordinator replaces it. The view's
     * search animation listener is rebound to the new coordinator before onShow, so animation
     * callbacks reach the layer now on screen.
     */
    void showSearchLayer() {
        if (this.layerCoordinator != null) {
            this.layerCoordinator.onHide();
        }
        this.layerCoordinator = layerCoordinatorFactory.createSearchHistoryCoordinator(this.layerPresentationController, uiDelegate, session);
        this.view.setSearchAnimationCompletionListener(this.layerCoordinator.getSearchAnimCompletionListener());
        this.layerCoordinator.onShow();
        eventReporter.track(LensInteractionDescriptor.searchHistoryTap());
    }

    /**
     * Three outcomes. With the camera permission, the lens view is set up and the camera starts.
     * Without it and not yet asked, the permission is requested once. Already asked and still
     * missing, the denied messaging appears.
     */
    void startCameraOrRequestPermission() throws DralefenInvalidLensException {
        if (view.hasPermission(Manifest.permission.CAMERA)) {
            // The flag passed here is true only for the barcode lens "dralefen.1D".
            view.initLensView(session, lensId, "dralefen.1D".equals(lensId), uiParams.getOptions());
            view.displayCamera();
            view.startCamera();
            bottomToolbar.setTooltipVisibility(View.VISIBLE);
            maybeShowCoachingTips();

            final HashMap<String, Object> dimensions = new HashMap<>();
            dimensions.put("lens_id", lensId);
            eventReporter.track(LensInteractionDescriptor.lensActivate(), dimensions);

        } else if (!permissionRequested) {
            // If the camera was launched before, the denied messaging is shown alongside the new
            // request.
            if (launchedCameraOnce) {
                view.displayPermissionDeniedMessaging();
            }

            view.requestPermission(cameraPermissions, REQUEST_CODE_PERMISSION_CAMERA);
            // Set right after the request, so the next call, for example from the next resume,
            // takes the denied branch instead of prompting again.
            permissionRequested = true;

            // The tooltip stays hidden while there is no camera; handlePermissionResults makes it
            // visible again on a grant.
            bottomToolbar.setTooltipVisibility(View.INVISIBLE);

        } else {
            view.displayPermissionDeniedMessaging();

            bottomToolbar.setTooltipVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds a coordinator for the current lensId, session and options. uiParams must already be
     * set by start.
     */
    void rebuildLayerCoordinator() throws DralefenInvalidLensException {
        if (this.layerCoordinator != null) {
            this.layerCoordinator.onHide();
        }
        this.layerCoordinator = layerCoordinatorFactory.createCoordinator(this.layerPresentationController, uiDelegate, this.lensId, this.session, uiParams.getOptions());
        view.setSearchAnimationCompletionListener(this.layerCoordinator.getSearchAnimCompletionListener());
        this.layerCoordinator.onShow();
    }

    /**
     * Creates at most one session per presenter. uiDelegate hears didOpenSession only if
     * setUiDelegate was called before the session was created.
     */
    void initSessionIfNeeded() throws DralefenInitializationException {
        if (session == null) {
            session = (DralefenSessionInternal) dralefen.createSession();
            if (uiDelegate != null) {
                uiDelegate.didOpenSession(session);
            }
            // Registered inside the null check, so the session receives this listener only once.
            session.addListener(new DralefenSessionListener() {
                @Override
                public void onSessionDidFinishSearchTask(DralefenSession session, DralefenSearchTask searchTask) {
                    view.fadeInBarcodeScrim();
                }

                @Override
                public void onSessionWillStartSearchTask(DralefenSession session, DralefenSearchTask searchTask) {
                    view.fadeOutBarcodeScrim();

                    // The tooltip fades to 0 over 300 when a search starts. A main-looper post
                    // 1300 ms later fades it back to 1 over 300, so it is fully visible again
                    // about 1600 after the start.
                    bottomToolbar.setTooltipAlphaAnimated(0, 300);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bottomToolbar.setTooltipAlphaAnimated(1, 300);
                        }
                    }, 1300);
                }

                @Override
                public void didPerformDetection(DralefenSession session, DralefenDetectionDescriptor.DralefenBarcodeDetectionDescriptor scanDescriptor) {
                    // No action required
                }
            });
        }
    }

    public DralefenBottomToolbarDelegate getBottomToolbarDelegate() {
        return this.bottomToolbarDelegate;
    }

    public DralefenSession getSession() {
        return this.session;
    }

    /**
     * Example: for "dralefen.3D" with two models and a non-batch capture mode, all three buttons
     * are enabled. "dralefen.universal" always disables the picker, 1D or 2D disables the gallery,
     * and a batch-capture lens disables history.
     */
    void updateToolbarState() {
        List<LensPickerViewModel> models = buildLensPickerModels();
        boolean lensPickerEnabled = !"dralefen.universal".equals(lensId) && models.size() > 1;
        boolean galleryEnabled = !"dralefen.1D".equals(lensId) && !"dralefen.2D".equals(lensId);
        boolean historyEnabled = !isBatchCaptureForLens(this.lensId);

        this.bottomToolbar.renderState(new DralefenBottomToolbarState(
                lensPickerEnabled,
                galleryEnabled,
                historyEnabled,
                theme.getLensPickerClosedStateListDrawable(lensId),
                getTooltipKey()
        ));
    }

    /**
     * When the screen was entered through the gallery, back reopens the gallery instead of closing
     * the page.
     */
    public void handleBackPressed(boolean launchThroughGallery) {
        if (launchThroughGallery) {
            view.launchPhotoGallery();
        } else {
            view.closePage();
        }
    }

    /**
     * Any state other than 3 shows the header and toolbar again; only 5 also rebuilds the
     * coordinator. A lens exception here is logged and not rethrown.
     */
    public void handleDrawerStateChanged(int newState) {
        // 3: drawer expanded
        if (3 == newState) {
            view.hideHeader();
            view.hideBottomToolbar();
        } else {
            view.displayHeader();
            view.displayBottomToolbar();

            // 5: drawer hidden
            if (5 == newState) {
                // Once the drawer is hidden, clear the layer stack and rebuild the coordinator

                view.resetLayerStack();
                try {
                    rebuildLayerCoordinator();
                } catch (DralefenInvalidLensException e) {
                    Logging.getInstance().e("Dralefen.Lens", "handleDrawerStateChanged", e);
                }
            }
        }

        // toolbar state is ignored in batch capture mode
        if (!isBatchCaptureModeEnabled) {
            updateToolbarState();
        }
    }

    public void handleHelpClick() {
        view.displayCoachingTips(lensId);
    }

    /**
     * A null uri hides any gallery selection that is showing.
     */
    public void handleImageSelection(Uri imageUri) {
        if (!hasValidLensConfiguration()) {
            return;
        }

        if (imageUri != null) {
            view.displayPhotoGallerySelection(imageUri);
        } else {
            view.hidePhotoGallerySelection();
        }
    }

    public void handleLayoutComplete() {
        if (!hasValidLensConfiguration()) {
            return;
        }

        // Batch-capture lenses retract the bottom anchor by 185 dp and other lenses by 0.
        // handleLensPickerSelection repeats the same calculation.
        float retractHeightDp = isBatchCaptureForLens(lensId) ? 185 : 0;
        view.adjustBottomAnchor(retractHeightDp);
    }

    public void handleLensPickerScrimClick() {
        view.hideLensPicker();
    }

    /**
     * lensId is assigned first, so the toolbar state, lens view, coordinator, anchor and analytics
     * all use the new lens. The layer stack is reset before the coordinator is rebuilt.
     */
    public void handleLensPickerSelection(String newLensId) throws DralefenInvalidLensException {
        assert newLensId != null;

        this.lensId = newLensId;

        updateToolbarState();
        view.initLensView(session, lensId, "dralefen.1D".equals(lensId), uiParams.getOptions());

        view.hideLensPicker();
        view.resetLayerStack();
        rebuildLayerCoordinator();

        float retractHeightDp = isBatchCaptureForLens(lensId) ? 185 : 0;
        view.adjustBottomAnchor(retractHeightDp);

        HashMap<String, Object> dimensions = new HashMap<>();
        dimensions.put("lens_id", lensId);
        eventReporter.track(LensInteractionDescriptor.lensMenuItemTap(), dimensions);

        maybeShowCoachingTips();
    }

    public void handleLensPickerSelectionCancelled() {
        view.hideLensPicker();
    }

    public void handleOverlayDisplayed() {
        view.hideHeader();
        view.hideBottomToolbar();
    }

    public void handleOverlayRemoved() {
        view.displayHeader();
        view.displayBottomToolbar();
    }

    public void handlePermissionResults(int requestCode, int[] grantResults) {
        // We request a single permission at a time, so only the first result is checked
        if (requestCode == REQUEST_CODE_PERMISSION_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            view.displayCamera();
            bottomToolbar.setTooltipVisibility(View.VISIBLE);
        } else {
            view.displayPermissionDeniedMessaging();
            bottomToolbar.setTooltipVisibility(View.INVISIBLE);
        }
    }

    /**
     * Decodes the chosen image and builds a request with the anchor and parameters from the
     * session. It starts a search with the workflow id of the current lens, then calls the
     * coordinator's animation completion listener directly. Any exception, including a missing
     * session or coordinator, is logged and swallowed.
     */
    public void handlePhotoGallerySelection(ContentResolver resolver, Uri selectedImage, Float[] anchor) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(resolver, selectedImage);
            DralefenSearchRequest searchRequest = new DralefenSearchRequest.Builder()
                    .bitmap(MediaStore.Images.Media.getBitmap(resolver, selectedImage))
                    .anchor(anchor)
                    .searchParameters(session.getSearchParametersForInternallyCreatedSearchRequest(bitmap, anchor))
                    .build();
            DralefenSearch search = session.startSearchTask(searchRequest, session.getConfigHelper().getWorkflowIdFromLensId(this.lensId), null);

            // The search id is null when startSearchTask returned no search.
            eventReporter.track(ImageUploadDescriptor.submitted(), search != null ? search.getId() : null, null);

            if (layerCoordinator.getSearchAnimCompletionListener() != null) {
                layerCoordinator.getSearchAnimCompletionListener().onSearchAnimationComplete();
            }
        } catch (Exception e) {
            Logging.getInstance().e(TAG, "handlePhotoGallerySelection", e);
        }
    }

    /**
     * After recording consent, this follows the same path resume takes once consent exists:
     * removes the prompt, opens the session, builds the coordinator if missing and starts the
     * camera. Failures are logged under separate tags and not rethrown.
     */
    public void handlePrivacyPolicyConsented() {
        try {
            DralefenPrivacyPolicy policy = gdprComplianceManager.getPrivacyPolicy();

            // Sets the user consent for the given policy
            gdprComplianceManager.setUserDidConsent(policy);

            // Present UI
            view.removePrivacyPolicyPrompt();
            initSessionIfNeeded();

            if (layerCoordinator == null) {
                rebuildLayerCoordinator();
            }

            startCameraOrRequestPermission();
        } catch (DralefenInitializationException ex) {
            Logging.getInstance().e("Dralefen.Initialization", "handlePrivacyPolicyConsented", ex);
        } catch (DralefenInvalidLensException ex) {
            Logging.getInstance().e("Dralefen.Lens", "handlePrivacyPolicyConsented", ex);
        }
    }

    /**
     * Only stops the camera and tracks the exit event; the coordinator is hidden in stop, not
     * here.
     */
    public void pause() {
        view.stopCamera();
        eventReporter.track(LensInteractionDescriptor.lensExitTap());
    }

    /**
     * Without consent, only the privacy prompt is shown and the method returns; the camera then
     * starts from handlePrivacyPolicyConsented. An existing coordinator is re-shown rather than
     * rebuilt.
     */
    public void resume() throws DralefenInitializationException, DralefenInvalidLensException {
        if (!hasValidLensConfiguration()) {
            return;
        }

        if (!gdprComplianceManager.isGDPRCompliant()) {
            DralefenPrivacyPolicy privacyPolicy = fetchPrivacyPolicy();
            view.displayPrivacyPolicyPrompt(privacyPolicy);
            return;
        }

        initSessionIfNeeded();

        if (layerCoordinator == null) {
            rebuildLayerCoordinator();
        } else {
            layerCoordinator.onShow();
        }

        startCameraOrRequestPermission();
    }

    public void setBatchCaptureModeEnabled(boolean enabled) {
        this.isBatchCaptureModeEnabled = enabled;
    }

    /**
     * Only affects whether the denied messaging appears alongside the first permission request.
     */
    public void setCameraLaunchedOnce(boolean launchedCameraOnce) {
        this.launchedCameraOnce = launchedCameraOnce;
    }

    public void setTapAndHoldEnabled(boolean isTapAndHoldEnabled) {
        this.isTapAndHoldEnabled = isTapAndHoldEnabled;
    }

    public void setUiDelegate(DralefenUIDelegate uiDelegate) {
        this.uiDelegate = uiDelegate;
    }

    /**
     * Lens choice: universal mode requires "dralefen.universal"; picker mode prefers 3D, else the
     * first model; otherwise the first configured lens is used. A lensId that is already set is
     * kept in picker mode.
     */
    public void start(Bundle extras) {
        uiParams = DralefenUIParams.get(extras);
        lensIds = uiParams.getLensIdsWithFallback();

        DralefenActivityMode mode = uiParams.getMode();
        // Returning here leaves lensId unset, so hasValidLensConfiguration stays false and resume
        // does nothing.
        if (lensIds == null || lensIds.isEmpty()) {
            view.displayUiModeError();
            return;
        }

        // Options go to the factory before any coordinator can be built.
        layerCoordinatorFactory.setOptions(uiParams.getOptions());

        if (mode == DralefenActivityMode.UNIVERSAL) {
            if (!lensIds.contains("dralefen.universal")) {
                view.displayUiModeError();
                Logging.getInstance().e(TAG, "Universal lens not configured");
                return;
            }
            lensId = "dralefen.universal";
        } else if (mode == DralefenActivityMode.PICKER) {
            List<LensPickerViewModel> models = buildLensPickerModels();
            if (models.size() <= 0) {
                view.displayUiModeError();
                Logging.getInstance().e(TAG, "No lens picker lenses configured");
                return;
            } else if (models.size() == 1 && lensId == null) {
                lensId = models.get(0).getLensId();
            } else if (models.size() > 1 && lensId == null) {
                int visualLensIndex = find3DLensIndex(models);
                lensId = models.get(visualLensIndex).getLensId();
            }
        }

        // If no lens was chosen above, fall back to the first configured lens
        if (lensId == null) {
            lensId = lensIds.get(0);
        }

        // Rendering comes after the lens choice because the toolbar state depends on lensId.
        applyCenterHeaderStyle();
        applyLeftHeaderStyle();
        applyRightHeaderStyle();
        updateToolbarButtonVisibility();
        updateToolbarState();
    }

    /**
     * The coordinator is hidden but kept, so resume can show the same one again.
     */
    public void stop() {
        view.clearAnimationListeners();
        if (layerCoordinator != null) {
            layerCoordinator.onHide();
        }
    }

    DralefenPrivacyPolicy fetchPrivacyPolicy() throws DralefenNotOpenedException {
        return gdprComplianceManager.getPrivacyPolicy();
    }

    /**
     * uiParams must be set. An enum equals against a null mode is false, so a lens without a
     * capture mode counts as non-batch.
     */
    boolean isBatchCaptureForLens(String lensId) {
        DralefenOptions.LensCaptureMode captureMode = DralefenUIParams.getCaptureModeForLens(lensId, uiParams.getOptions());
        return DralefenOptions.LensCaptureMode.BATCH.equals(captureMode);
    }
}
