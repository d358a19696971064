/*
 * Declares what a presenter can ask the search screen to do: run the camera and photo gallery,
 * show or hide the header, title, toolbar and buttons, close pages in the layer stack, and set up
 * a lens. It also covers permission checks and requests, the lens picker, coaching tips, the
 * privacy policy prompt, proactive search errors and a preview layer built from search JSON.
 */
package it.dralefen.sdk.internal;

import android.net.Uri;

import it.dralefen.sdk.DralefenPrivacyPolicy;
import it.dralefen.sdk.DralefenSession;
import it.dralefen.sdk.exception.DralefenError;
import it.dralefen.sdk.exception.lens.DralefenInvalidLensException;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public interface DralefenViewInterface {
    void startCamera();
    void resetLayerStack();
    void fadeInBarcodeScrim();
    void fadeOutBarcodeScrim();

    void hideHeader();
    void displayHeader();
    void displayTitle(final String title);
    /**
     * The Integer arguments here and below are Android resource ids for the image to show.
     */
    void displayTitleImage(final Integer resId);

    void displayBottomToolbar();
    void hideBottomToolbar();

    void displayBackButton(final Integer resId);
    void hideBackButton();

    void hideSettingsButton();
    void displaySettingsButton(final Integer resId);

    void displayHelpButton(final Integer resId);

    void displayCamera();
    void launchPhotoGallery();
    void stopCamera();

    void hideTitleImageAndText();
    void displayUiModeError();
    //LAYER PAGE STACK
    void closePage();

    //LENS
    void initLensView(DralefenSession session, String lensId, boolean useAnimation, HashMap<String, Object> lensConfig) throws DralefenInvalidLensException;
    boolean hasPermission(String permission);
    /**
     * requestCode is passed along so the caller can match the permission result later.
     */
    void requestPermission(String[] permissions, int requestCode);
    void displayPermissionDeniedMessaging();

    void setSearchAnimationCompletionListener(SearchAnimationCompletionListener searchAnimationCompletionListener);
    void adjustBottomAnchor(float bottomAnchor);
    void clearAnimationListeners();

    void hideLensPicker();

    /**
     * selectedLensValue marks which of lensOptions is currently chosen.
     */
    void displayLensPicker(List<LensPickerViewModel> lensOptions, String selectedLensValue);

    void displayCoachingTips(String errorMessage);

    void displayPrivacyPolicyPrompt(DralefenPrivacyPolicy dralefenPrivacyPolicy);

    void removePrivacyPolicyPrompt();

    void showProactiveSearchError(DralefenError error);

    void displayPhotoGallerySelection(Uri uri);

    void hidePhotoGallerySelection();

    void showPreviewLayer(JSONObject searchData);
}
