/*
 * Runs the camera search screen as a support-library fragment. onCreate injects services and
 * builds the listeners, onViewCreated binds the layout's views and starts a DralefenPresenter, and
 * onResume resumes it once a layout pass has finished. The presenter drives the screen through
 * ViewInterfaceImpl, which shows or hides the header, toolbar, lens picker, gallery preview,
 * dialogs and camera. Click, drawer, gallery, lens-picker, privacy-policy and tracking listeners
 * send user and detector events back to the presenter or switch detection on lensView. Overlays
 * live in the child fragment manager under fixed tags, and back handling and onPause find them
 * again by those tags.
 */
package it.dralefen.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.AnimRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import it.dralefen.sdk.R;
import it.dralefen.sdk.Dralefen;
import it.dralefen.sdk.DralefenCompletionHandler;
import it.dralefen.sdk.DralefenFragmentCloseDelegate;
import it.dralefen.sdk.DralefenItemDescriptor;
import it.dralefen.sdk.DralefenOptions;
import it.dralefen.sdk.DralefenPrivacyPolicy;
import it.dralefen.sdk.DralefenSession;
import it.dralefen.sdk.DralefenTheme;
import it.dralefen.sdk.DralefenUIDelegate;
import it.dralefen.sdk.exception.DralefenError;
import it.dralefen.sdk.exception.initialization.DralefenInitializationException;
import it.dralefen.sdk.exception.lens.DralefenInvalidLensException;
import it.dralefen.sdk.helpers.DralefenSessionProvider;
import it.dralefen.sdk.helpers.DralefenUIDelegateProviderInterface;
import it.dralefen.sdk.internal.InitializationDescriptor;
import it.dralefen.sdk.internal.LensPickerItemView;
import it.dralefen.sdk.internal.LensPickerSelectionListener;
import it.dralefen.sdk.internal.LensPickerView;
import it.dralefen.sdk.internal.LensPickerViewModel;
import it.dralefen.sdk.internal.PrivacyPolicyEventListener;
import it.dralefen.sdk.internal.SearchAnimationCompletionListener;
import it.dralefen.sdk.internal.DralefenAnimationListener;
import it.dralefen.sdk.internal.DralefenBarcodeScrim;
import it.dralefen.sdk.internal.DralefenCoachingTipsFragment;
import it.dralefen.sdk.internal.DralefenCoachingTipsManager;
import it.dralefen.sdk.internal.DralefenConfirmationDialogFragment;
import it.dralefen.sdk.internal.DralefenContext;
import it.dralefen.sdk.internal.DralefenDialogFragment;
import it.dralefen.sdk.internal.DralefenDrawer;
import it.dralefen.sdk.internal.DralefenDrawerStateChangedListener;
import it.dralefen.sdk.internal.DralefenGDPRComplianceManagerInternal;
import it.dralefen.sdk.internal.DralefenGalleryPreview;
import it.dralefen.sdk.internal.DralefenGalleryPreviewListener;
import it.dralefen.sdk.internal.DralefenLayerCoordinatorFactory;
import it.dralefen.sdk.internal.DralefenLayerPresentationFragment;
import it.dralefen.sdk.internal.DralefenLayerPresentationStateChangedListener;
import it.dralefen.sdk.internal.DralefenLensViewInternal;
import it.dralefen.sdk.internal.DralefenPresenter;
import it.dralefen.sdk.internal.DralefenPreviewLayerStateChangedListener;
import it.dralefen.sdk.internal.DralefenPrivacyPolicyFragment;
import it.dralefen.sdk.internal.DralefenThemeImpl;
import it.dralefen.sdk.internal.DralefenTrackingAnimationDelegate;
import it.dralefen.sdk.internal.DralefenTrackingDotsAnimationView;
import it.dralefen.sdk.internal.DralefenUiModeErrorFragment;
import it.dralefen.sdk.internal.DralefenViewInterface;
import it.dralefen.sdk.internal.analytics.EventReporter;
import it.dralefen.sdk.internal.di.DralefenInject;
import it.dralefen.sdk.internal.lens.DetectorResult;
import it.dralefen.sdk.internal.util.Logging;
import it.dralefen.sdk.internal.util.ViewMeasurementUtils;
import it.dralefen.sdk.internal.widget.bottomtoolbar.DralefenBottomToolbar;
import it.dralefen.sdk.labs.DralefenListDescriptor;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class DralefenFragment extends Fragment implements DralefenUIDelegate, DralefenSessionProvider {

    /*----------------PROPERTIES----------------*/

    private static final String FRAGMENT_TAG_PRIVACY_POLICY = "FRAGMENT_TAG_PRIVACY_POLICY";
    private static final String FRAGMENT_TAG_COACHING_TIPS = "FRAGMENT_TAG_COACHING_TIPS";
    private static final String FRAGMENT_TAG_LAYER_PRESENTATION = "FRAGMENT_TAG_LAYER_PRESENTATION";

    /**
     * The injector fills these fields in onCreate. They stay null until
     * dralefenContext.getInjector().inject(this) runs, and onViewCreated hands most of them to the
     * presenter's constructor.
     */
    @DralefenInject
    public EventReporter eventReporter;
    @DralefenInject
    public DralefenGDPRComplianceManagerInternal gdprComplianceManager;
    @DralefenInject
    public DralefenCoachingTipsManager coachingTipsManager;
    @DralefenInject
    public ViewMeasurementUtils viewMeasurementUtils;
    @DralefenInject
    public DralefenTheme theme;
    @DralefenInject
    public DralefenLayerCoordinatorFactory layerCoordinatorFactory;

    /**
     * launchPhotoGallery uses this MIME filter, and onActivityResult matches
     * REQUEST_CODE_PHOTO_GALLERY to route the picked image to the presenter.
     */
    protected static final String CONTENT_TYPE_IMAGE = "image/*";
    private static final int REQUEST_CODE_PHOTO_GALLERY = 101;
    /**
     * Set through setUIDelegate. When it is null, resolveUiDelegate falls back to the host
     * activity or to this fragment if either implements DralefenUIDelegateProviderInterface.
     */
    protected DralefenUIDelegate uiDelegate;

    /**
     * onViewCreated binds these view fields, and they are null before it runs. Most
     * ViewInterfaceImpl methods use them without null checks; the presenter receives viewInterface
     * only after the binding, at the end of onViewCreated.
     */
    ViewFlipper viewFlipper;
    private DralefenFragmentCloseDelegate closeDelegate;
    LensPickerView lensPickerView;
    DralefenBarcodeScrim barcodeScrim;
    DralefenBottomToolbar bottomToolbar;
    View lensPickerScrim;
    DralefenGalleryPreview galleryPreview;

    TextView titleTextView;
    AppCompatImageView titleImageView;
    AppCompatImageView poweredByImageView;
    DralefenLensViewInternal lensView;
    AppCompatImageView rightHeaderButtonImage;
    ViewGroup rightHeaderButtonContainer;
    AppCompatImageView backImageView;
    ViewGroup backButtonContainer;
    ViewGroup header;
    DralefenTrackingDotsAnimationView trackingDotsView;

    DralefenViewInterface viewInterface = new ViewInterfaceImpl();
    /**
     * Created in onViewCreated. Lifecycle callbacks, getSession and every listener dereference it,
     * so none of them may run before the view has been created.
     */
    DralefenPresenter presenter;

    /**
     * onCreate creates these listener objects and onDestroy sets them back to null.
     */
    DralefenTrackingAnimationDelegate trackingAnimationDelegate;
    DralefenDrawerStateChangedListener drawerStateChangedListener;
    DralefenGalleryPreviewListener galleryPreviewListener;
    LensPickerSelectionHandler lensPickerSelectionListener;

    /**
     * A fresh Animation is loaded each time the lens picker opens or closes, and each one carries
     * the matching listener. clearAnimationListeners detaches the listeners from whichever
     * instances were loaded last.
     */
    Animation lensPickerCloseAnimation;
    Animation.AnimationListener lensPickerCloseListener = new LensPickerCloseListener();

    Animation lensPickerOpenAnimation;
    Animation.AnimationListener lensPickerOpenListener = new LensPickerOpenListener();

    Animation scrimFadeOutAnimation;
    Animation.AnimationListener scrimFadeOutListener = new ScrimFadeOutListener();

    Animation scrimFadeInAnimation;
    Animation.AnimationListener scrimFadeInListener = new ScrimFadeInListener();

    /**
     * initLensView sets this from the lens's capture mode. DrawerStateListener reads it to suspend
     * detection whenever a drawer opens in single-capture mode.
     */
    boolean singleCaptureMode = false;
    /**
     * Becomes true on the first global layout pass after a resume and is never reset here. On
     * later resumes, resumePresenter therefore runs right away and again when the next layout pass
     * fires.
     */
    boolean layoutComplete = false;

    PrivacyPolicyEventListener privacyPolicyEventListener;
    DralefenCompletionHandler completionHandler;

    View.OnClickListener backClickListener;
    View.OnClickListener helpClickListener;
    View.OnClickListener lensPickerScrimClickListener;

    View.OnClickListener settingsClickListener;

    /**
     * Detection is kept off while a layer overlay is on screen. Each add suspends lensView
     * detection and each remove resumes it, with the presenter told first in both cases.
     */
    private final DralefenLayerPresentationStateChangedListener layerPresentationStateChangedListener = new DralefenLayerPresentationStateChangedListener() {
        @Override
        public void onOverlayAdded() {
            presenter.handleOverlayDisplayed();
            lensView.suspendDetection();
        }

        @Override
        public void onOverlayRemoved() {
            presenter.handleOverlayRemoved();
            lensView.resumeDetection();
        }
    };

    /**
     * While a preview layer is shown, this listener detaches the tracking delegate and stops touch
     * handling and detection, shows the preview container and hides the tooltip; onDismiss
     * reverses each of those steps. The lensView calls come before the getView null check, so lens
     * state changes even when the view is already gone.
     */
    private final DralefenPreviewLayerStateChangedListener previewLayerStateChangedListener = new DralefenPreviewLayerStateChangedListener() {
        @Override
        public void onPreviewShown() {
            lensView.setTrackingAnimationDelegate(null);
            lensView.stopTouchHandler();
            lensView.suspendDetection();
            trackingDotsView.didLooseTrackingObject();
            if (getView() == null) {
                return;
            }

            View previewContainer = getView().findViewById(R.id.dralefen_dralefenProductPreviewContainer);
            previewContainer.setVisibility(View.VISIBLE);

            View dismissTooltipView = getView().findViewById(R.id.dralefenBottomToolbar_textView_tooltip);
            dismissTooltipView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onDismiss() {
            lensView.setTrackingAnimationDelegate(trackingAnimationDelegate);
            lensView.resumeTouchHandler();
            lensView.resumeDetection();
            if (getView() == null) {
                return;
            }

            View previewContainer = getView().findViewById(R.id.dralefen_dralefenProductPreviewContainer);
            previewContainer.setVisibility(View.INVISIBLE);

            View dismissTooltipView = getView().findViewById(R.id.dralefenBottomToolbar_textView_tooltip);
            dismissTooltipView.setVisibility(View.VISIBLE);
        }

        // A preview-layer error shows the tracking dots' no-results state.
        @Override
        public void onError() {
            trackingDotsView.displayNoResults();
        }
    };

    /*----------------BODY----------------*/

    private DralefenUIDelegate resolveUiDelegate() {
        // Precedence is an explicit setUIDelegate value, then the host activity, then this
        // fragment (a subclass may implement the provider interface); the result is null when none
        // applies. This class hands the delegate to the presenter only in onViewCreated, so a
        // delegate set after that never reaches the presenter from here.
        if(this.uiDelegate != null) {
            return this.uiDelegate;
        }

        if(getActivity() instanceof DralefenUIDelegateProviderInterface) {
            return ((DralefenUIDelegateProviderInterface)getActivity()).provideDelegate();
        }

        if(this instanceof DralefenUIDelegateProviderInterface) {
            return ((DralefenUIDelegateProviderInterface)this).provideDelegate();
        }

        return null;
    }

    /**
     * No arguments Bundle is set, so presenter.start receives whatever getArguments returns, which
     * is null unless the caller adds arguments.
     */
    public static DralefenFragment newInstance() {
        return new DralefenFragment();
    }

    private boolean isLargeScreen() {
        // Masks the screenLayout size bits and compares them to LARGE. A typical phone reports
        // SCREENLAYOUT_SIZE_NORMAL, which is below LARGE, so onCreate constrains it to portrait;
        // large and xlarge screens pass this test and keep free rotation.
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs on every activity creation, including recreation. finish() only schedules the
        // close, so the remaining lifecycle callbacks can still run.
        final FragmentActivity lifecycleActivity = getActivity();
        if(lifecycleActivity != null) {
            // If the Dralefen instance is not open, the host activity is closed.
            final Dralefen dralefen = Dralefen.getInstance(lifecycleActivity);
            if(!dralefen.isOpen()) {
                lifecycleActivity.finish();
            }
        }
    }

    @Override
    final public DralefenSession getSession() {
        // Delegates to the presenter, so this works only after onViewCreated. The method is final,
        // so subclasses cannot supply another session.
        return presenter.getSession();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the gallery request code is handled here; resultCode is not checked. When data is
        // null, for example because the chooser was dismissed, handleImageSelection receives a
        // null Uri. Other codes go to the superclass.
        switch (requestCode) {
            case REQUEST_CODE_PHOTO_GALLERY:
                Uri selectedImageUri = null;
                if (data != null) {
                    selectedImageUri = data.getData();
                }
                presenter.handleImageSelection(selectedImageUri);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * This is not a framework override, so the host activity has to call it. Each overlay gets a
     * chance to consume the press in turn: the confirmation dialog, then the layer presentation,
     * then coaching tips. The presenter handles the press only when none of them returns true.
     */
    public void onBackPressed() {
        // A gallery preview caught in the middle of its exit animation is hidden at once and
        // detection and touch resume. Processing then continues, so this press also reaches the
        // checks below.
        if (galleryPreview.getVisibility() == View.VISIBLE && galleryPreview.isAnimatingOut()) {
            galleryPreview.setVisibility(View.GONE);
            lensView.resumeDetection();
            lensView.resumeTouchHandler();
        }

        FragmentActivity lifecycleActivity = getActivity();
        if(lifecycleActivity == null) {
            return;
        }

        FragmentManager fragManger = lifecycleActivity.getSupportFragmentManager();
        // This lookup uses the activity's fragment manager, not the child manager, and a literal
        // tag rather than one of the constants above.
        Fragment confirmationDialogFragment = fragManger.findFragmentByTag("FRAGMENT_TAG_CONFIRMATION_DIALOG");
        if (confirmationDialogFragment != null) {
            boolean shouldClose = ((DralefenConfirmationDialogFragment) confirmationDialogFragment).onBackPressed();
            if (shouldClose) {
                return;
            }
        }
        DralefenLayerPresentationFragment layerPresentationFragment = getLayerPresentationFragment();
        if(layerPresentationFragment != null) {
            if(layerPresentationFragment.onBackPressed()) {
                return;
            }
        }

        FragmentManager childFragmentManager = getChildFragmentManager();
        Fragment coachingTipsFragment = childFragmentManager.findFragmentByTag(FRAGMENT_TAG_COACHING_TIPS);
        if(coachingTipsFragment != null) {
            boolean shouldClose = ((DralefenCoachingTipsFragment)coachingTipsFragment).onBackPressed();
            if(shouldClose) {
                return;
            }
        }

        // The flag reflects visibility after the first step. A preview that was just set GONE
        // above is therefore reported as not visible.
        presenter.handleBackPressed(galleryPreview.getVisibility() == View.VISIBLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DralefenContext dralefenContext = DralefenContext.getShared();

        // Without a shared DralefenContext nothing can be injected, so the activity is finished
        // and the rest of setup is skipped. The listener fields then stay null.
        if(dralefenContext == null) {
            getActivity().finish();
            return;
        }

        // Only screens below LARGE get a requested orientation. The portrait request is followed
        // by SCREEN_ORIENTATION_LOCKED, which replaces it as the activity's requested orientation.
        if(!isLargeScreen()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }

        // Injection has to run before the @DralefenInject fields are read, starting with
        // eventReporter just below.
        dralefenContext.getInjector().inject(this);

        // The launch event is tracked only on a fresh creation and not when state is restored, so
        // a recreation does not count as a second launch.
        if(savedInstanceState == null) {
            eventReporter.track(InitializationDescriptor.dralefenCameraLaunch());
        }
        // The settings button gets a click listener that does nothing. Every listener built here
        // is set back to null in onDestroy.
        backClickListener = new BackClickListener();
        helpClickListener = new HelpClickListener();
        lensPickerScrimClickListener = new LensPickerScrimClickListener();
        settingsClickListener = new EmptyClickListener();
        privacyPolicyEventListener = new PrivacyPolicyListener();
        completionHandler = new CompletionHandler();
        drawerStateChangedListener = new DrawerStateListener();
        galleryPreviewListener = new GalleryPreviewListener();
        lensPickerSelectionListener = new LensPickerSelectionHandler();
        trackingAnimationDelegate = new TrackingAnimationHandler();
        // A retained instance keeps this object and its fields, such as layoutComplete, the
        // presenter reference and the listeners, across configuration changes. On rotation
        // onCreate and onDestroy are skipped while the view callbacks still run.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_dralefen, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the listener objects created in onCreate. They are inner classes holding a
        // reference to this fragment.
        backClickListener = null;
        helpClickListener = null;
        lensPickerScrimClickListener = null;
        settingsClickListener = null;
        privacyPolicyEventListener = null;
        completionHandler = null;
        drawerStateChangedListener = null;
        galleryPreviewListener = null;
        lensPickerSelectionListener = null;
        trackingAnimationDelegate = null;
    }

    @Override
    public void onDestroyView() {
        ViewGroup view = (ViewGroup) getView();
        // Child views are removed before super.onDestroyView. The presenter is then stopped and
        // detection suspended through lensView, which stays referenced here even though it is
        // detached.
        view.removeAllViews();
        super.onDestroyView();
        presenter.stop();
        lensView.suspendDetection();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing also clears overlays so the next resume starts from the camera. Coaching tips
        // are dismissed, and the layer stack is popped to its root and any full-screen layer is
        // dismissed. getLayerPresentationFragment looks the fragment up again on each of its three
        // calls.
        presenter.pause();

        DralefenCoachingTipsFragment coachingTipsFragment = (DralefenCoachingTipsFragment)getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_COACHING_TIPS);
        if(coachingTipsFragment != null) {
            coachingTipsFragment.dismiss();
        }

        if(getLayerPresentationFragment() != null){
            getLayerPresentationFragment().popToRoot();
            getLayerPresentationFragment().dismissFullScreenLayer(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the request code and grant results are forwarded; the permission names are dropped.
        // Results arrive here only if the activity passes them on, because requestPermission asks
        // through the activity.
        presenter.handlePermissionResults(requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(layoutComplete) {
            resumePresenter();
        }

        // The listener removes itself on its first callback, so each resume gets one
        // layout-complete notification. The presenter learns the layout is ready before it is
        // resumed. getView() is assumed non-null while the fragment is resuming.
        getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);

                layoutComplete = true;
                presenter.handleLayoutComplete();

                resumePresenter();
            }
        });
    }

    private void resumePresenter(){
        // Initialization and invalid-lens failures are logged under separate tags and not
        // rethrown. The fragment stays on screen even though the resume did not complete.
        try {
            presenter.resume();
        } catch (DralefenInitializationException e) {
            Logging.getInstance().e("Dralefen.Initialization", "DralefenFragment.onResume", e);
        } catch (DralefenInvalidLensException e) {
            Logging.getInstance().e("Dralefen.Lens", "DralefenFragment.onResume", e);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every findViewById must succeed: the casts and later calls assume fragment_dralefen
        // contains each of these ids.
        backImageView = (AppCompatImageView) view.findViewById(R.id.dralefen_imageView_back);
        rightHeaderButtonImage = (AppCompatImageView) view.findViewById(R.id.dralefen_imageView_rightHeaderBtn);
        titleImageView = (AppCompatImageView) view.findViewById(R.id.dralefen_imageView_title);

        galleryPreview = (DralefenGalleryPreview) view.findViewById(R.id.dralefen_gallerySelection);
        barcodeScrim = (DralefenBarcodeScrim)view.findViewById(R.id.dralefen_barcodeScrim);
        bottomToolbar = (DralefenBottomToolbar)view.findViewById(R.id.dralefen_bottomToolbar);
        lensView = (DralefenLensViewInternal)view.findViewById(R.id.dralefen_dralefenLensView);
        lensPickerView = (LensPickerView)view.findViewById(R.id.dralefen_lensPickerView);
        titleTextView = (TextView) view.findViewById(R.id.dralefen_textView_title);
        poweredByImageView = (AppCompatImageView) view.findViewById(R.id.dralefen_imageView_powered);
        lensPickerScrim = view.findViewById(R.id.dralefen_view_lensPickerScrim);
        viewFlipper = (ViewFlipper)view.findViewById(R.id.dralefen_viewFlipper);
        backButtonContainer = (ViewGroup)view.findViewById(R.id.dralefen_viewGroup_back);
        header = (ViewGroup)view.findViewById(R.id.dralefen_viewGroup_header);
        rightHeaderButtonContainer = (ViewGroup)view.findViewById(R.id.dralefen_viewGroup_rightHeaderBtn);
        trackingDotsView =(DralefenTrackingDotsAnimationView) view.findViewById(R.id.dralefen_dralefenTrackingAnimationView);

        // A layer presentation fragment already registered under its tag, for example after the
        // view is recreated, is reused. The three listeners are attached only to a fragment
        // created in this branch.
        DralefenLayerPresentationFragment layerPresentationFragment = (DralefenLayerPresentationFragment) getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_LAYER_PRESENTATION);
        if(layerPresentationFragment == null) {
            layerPresentationFragment = new DralefenLayerPresentationFragment();
            layerPresentationFragment.setDrawerStateChangedListener(drawerStateChangedListener);
            layerPresentationFragment.setPreviewLayerStateChangedListener(previewLayerStateChangedListener);
            layerPresentationFragment.addListener(layerPresentationStateChangedListener);
            // commit() is asynchronous, so the new fragment is handed to the presenter below
            // before the transaction has attached it.
            getChildFragmentManager().beginTransaction().replace(R.id.dralefen_viewGroup_layerPresentationControllerContainer, layerPresentationFragment, FRAGMENT_TAG_LAYER_PRESENTATION).commit();
        }

        // The injected theme is cast to DralefenThemeImpl, so any other DralefenTheme
        // implementation fails here with a ClassCastException.
        presenter = new DralefenPresenter(Dralefen.getInstance(getContext()), viewInterface, bottomToolbar.getViewInterface(), layerPresentationFragment,
                coachingTipsManager, layerCoordinatorFactory, gdprComplianceManager, eventReporter, (DralefenThemeImpl) theme);
        // Both flags come from the app's default SharedPreferences. The launched-once flag is read
        // before presenter.start and written as true just after it, so the presenter sees false
        // only on the first launch that has no stored value.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        presenter.setTapAndHoldEnabled(prefs.getBoolean("DralefenLabsTapAndHoldEnabled", false));
        presenter.setUiDelegate(resolveUiDelegate());
        presenter.setCameraLaunchedOnce(prefs.getBoolean("DralefenCameraLaunchedOnce", false));
        presenter.start(getArguments());
        prefs.edit().putBoolean("DralefenCameraLaunchedOnce", true).apply();

        // These click and toolbar hooks are wired only after the presenter exists, because both
        // forward to it.
        lensPickerScrim.setOnClickListener(lensPickerScrimClickListener);
        bottomToolbar.setDelegate(presenter.getBottomToolbarDelegate());
    }

    /**
     * closePage and a cancelled privacy policy call this delegate. While it is null, both of those
     * do nothing.
     */
    public void setDralefenFragmentCloseDelegate(DralefenFragmentCloseDelegate delegate) {
        this.closeDelegate = delegate;
    }

    public void setUIDelegate(DralefenUIDelegate delegate) {this.uiDelegate = delegate;}

    /**
     * Animates alpha over 125 ms without touching visibility. A null view is allowed because
     * callers pass the layer presentation fragment's view, which may be absent.
     */
    void fadeIn(View view) {
        if(view != null) {
            view.animate().alpha(1).setDuration(125L).start();
        }
    }

    void fadeOut(View view) {
        if(view != null) {
            view.animate().alpha(0).setDuration(125L).start();
        }
    }

    /**
     * Each call inflates a new Animation instance, and the listener is attached before the caller
     * starts it.
     */
    Animation loadAnimation(Animation.AnimationListener animationListener, @AnimRes int id) {
        Animation anim = AnimationUtils.loadAnimation(getContext(), id);
        anim.setAnimationListener(animationListener);
        return anim;
    }

    /**
     * Reads the labs flag from default preferences on every call, so a change takes effect on the
     * next check. Returns false while the fragment has no context.
     */
    boolean isProactiveSearchEnabled() {
        Context context = getContext();

        if(context == null) {
            return false;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("DralefenLabsProactiveSearchEnabled", false);
    }

    DralefenLayerPresentationFragment getLayerPresentationFragment() {
        // Returns null before the fragment is added because getChildFragmentManager throws when
        // the fragment has no host.
        if(!isAdded()) {
            return null;
        }

        Fragment fragment = getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_LAYER_PRESENTATION);
        if(fragment != null) {
            return (DralefenLayerPresentationFragment)fragment;
        }
        else {
            return null;
        }
    }

    /**
     * Searches the flipper's children for a matching id. If viewId matches the child at index 1,
     * the flipper shows that child; with no match, the displayed child stays as it is.
     */
    void showChildView(@Nullable Integer viewId) {
        if (viewId == null || viewFlipper == null) {
            return;
        }
        int count = viewFlipper.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = viewFlipper.getChildAt(i);
            if (childView != null && childView.getId() == viewId) {
                viewFlipper.setDisplayedChild(i);
                break;
            }
        }
    }

    /**
     * These are the default DralefenUIDelegate answers. Both session and list callbacks do
     * nothing, and both shouldDisplay checks return true, so the SDK's default item and list
     * layers are shown unless a subclass overrides them.
     */
    @Override
    public void didOpenSession(DralefenSession dralefenSession) {

    }

    @Override
    public boolean shouldDisplayDefaultItemDetailLayerForItem(DralefenItemDescriptor item) {
        return true;
    }

    @Override
    public boolean shouldDisplayDefaultListLayerForItems(List<DralefenItemDescriptor> items) {
        return true;
    }

    @Override
    public void didCreateList(DralefenListDescriptor list) {

    }

    /*----------------INNER CLASSES----------------*/

    class ViewInterfaceImpl implements DralefenViewInterface {

        /**
         * Converts dp to px with the screen density, so dp 16 at density 2.0 gives px 32. The
         * toolbar and lens picker are animated so their bottoms sit px above the fragment's
         * bottom, and the laser is centred in the lens height minus px. A lens height of 1000, px
         * 32 and laser height 100 give y = (968 - 100) / 2 = 434.
         */
        @Override
        public void adjustBottomAnchor(float dp) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            float px = dp * displayMetrics.density;
            bottomToolbar.animate().y(getView().getBottom() - px -
                    viewMeasurementUtils.getHeightWithMargins(bottomToolbar)).start();
            lensPickerView.animate().y(getView().getBottom() - px -
                    viewMeasurementUtils.getHeightWithMargins(lensPickerView)).start();
            barcodeScrim.adjustViewportPlacement(bottomToolbar.getTop() - px, header.getBottom());


            View laserView = lensView.findViewById(R.id.dralefenLensView_imageView_breathing);
            laserView.setY(((lensView.getHeight() - px) - viewMeasurementUtils.getHeightWithMargins(laserView)) / 2);

            View permissionView = viewFlipper.findViewById(R.id.dralefen_viewgroup_camera_permission_denied).findViewById(R.id.dralefen_camera_permission_content);
            permissionView.setPadding(0, 0, 0, (int)px);
        }

        @Override
        public void clearAnimationListeners() {
            if(lensPickerCloseAnimation != null) {
                lensPickerCloseAnimation.setAnimationListener(null);
            }
            if(lensPickerOpenAnimation != null) {
                lensPickerOpenAnimation.setAnimationListener(null);
            }
            if(scrimFadeOutAnimation != null) {
                scrimFadeOutAnimation.setAnimationListener(null);
            }
            if(scrimFadeInAnimation != null) {
                scrimFadeInAnimation.setAnimationListener(null);
            }
        }

        @Override
        public void closePage() {
            if(closeDelegate != null) {
                closeDelegate.closeDralefenFragment();
            }
        }

        /**
         * A null imageId becomes resource 0, which leaves the image view with no drawable. The
         * container is made visible and wired to backClickListener.
         */
        @Override
        public void displayBackButton(@DrawableRes @Nullable Integer imageId) {
            backImageView.setImageResource(imageId != null ? imageId : 0);
            backButtonContainer.setVisibility(View.VISIBLE);
            backButtonContainer.setOnClickListener(backClickListener);
        }

        @Override
        public void displayBottomToolbar() {
            bottomToolbar.setVisibility(View.VISIBLE);
        }

        @Override
        public void displayCamera() {
            showChildView(R.id.dralefen_viewGroup_camera);
        }

        @Override
        public void displayCoachingTips(String categoryId) {
            lensView.suspendDetection();
            DralefenDialogFragment fragment = DralefenCoachingTipsFragment.newInstance(categoryId);
            fragment.setCompletionHandler(completionHandler);
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.dralefen_viewGroup_fragmentContainer, fragment, FRAGMENT_TAG_COACHING_TIPS)
                    .addToBackStack(null)
                    .commit();

            fadeOut(bottomToolbar);
            fadeOut(header);
            fadeOut(getLayerPresentationFragment() != null ? getLayerPresentationFragment().getView() : null);
        }

        @Override
        public void displayHeader() {
            fadeIn(header);
        }

        @Override
        public void displayHelpButton(@DrawableRes @Nullable Integer imageId) {
            rightHeaderButtonImage.setImageResource(imageId != null ? imageId : 0);
            rightHeaderButtonContainer.setVisibility(View.VISIBLE);
            rightHeaderButtonContainer.setOnClickListener(helpClickListener);
        }

        @Override
        public void displayLensPicker(List<LensPickerViewModel> lenses, String selectedLensId) {
            lensPickerView.populateLensPicker(lenses, selectedLensId);
            scrimFadeInAnimation = loadAnimation(scrimFadeInListener, R.anim.dralefen_anim_lens_picker_scrim_fade_in);
            lensPickerOpenAnimation = loadAnimation(lensPickerOpenListener, R.anim.dralefen_anim_lens_picker_open);
            lensPickerScrim.startAnimation(scrimFadeInAnimation);
            lensPickerView.startAnimation(lensPickerOpenAnimation);
            fadeOut(bottomToolbar);
            fadeOut(header);
        }

        @Override
        public void displayPermissionDeniedMessaging() {
            showChildView(R.id.dralefen_viewgroup_camera_permission_denied);
        }

        @Override
        public void displayPhotoGallerySelection(@Nullable Uri uri) {
            galleryPreview.setVisibility(View.VISIBLE);
            galleryPreview.displayGallerySelection(galleryPreviewListener, uri);
        }

        @Override
        public void displayPrivacyPolicyPrompt(DralefenPrivacyPolicy privacyPolicy) {
            DralefenPrivacyPolicyFragment fragment = DralefenPrivacyPolicyFragment.newInstance(privacyPolicy);
            fragment.setPrivacyPolicyEventListener(privacyPolicyEventListener);
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.dralefen_viewGroup_fragmentContainer, fragment, FRAGMENT_TAG_PRIVACY_POLICY)
                    .commit();
        }

        @Override
        public void displaySettingsButton(@DrawableRes @Nullable Integer imageId) {
            rightHeaderButtonImage.setImageResource(imageId != null ? imageId : 0);
            rightHeaderButtonContainer.setVisibility(View.VISIBLE);
            rightHeaderButtonContainer.setOnClickListener(settingsClickListener);
        }

        @Override
        public void displayTitle(@Nullable String title) {
            titleImageView.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(title)) {
                titleTextView.setText(title);
                titleTextView.setVisibility(View.VISIBLE);
                poweredByImageView.setVisibility(View.GONE);
            }
            else {
                titleTextView.setVisibility(View.GONE);
                poweredByImageView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void displayTitleImage(@DrawableRes @Nullable Integer imageId) {
            titleImageView.setImageResource(imageId != null ? imageId : 0);
            titleImageView.setVisibility(View.VISIBLE);
            titleTextView.setVisibility(View.GONE);
            poweredByImageView.setVisibility(View.GONE);
        }

        @Override
        public void displayUiModeError() {
            DralefenUiModeErrorFragment fragment = DralefenUiModeErrorFragment.newInstance();
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.dralefen_viewGroup_fragmentContainer, fragment)
                    .commit();
        }

        @Override
        public void fadeInBarcodeScrim() {
            barcodeScrim.animate()
                    .setDuration(350L)
                    .alpha(1)
                    .start();
        }

        @Override
        public void fadeOutBarcodeScrim() {
            barcodeScrim.animate()
                    .setDuration(350L)
                    .alpha(0)
                    .start();
        }

        @Override
        public boolean hasPermission(String permission) {
            return ContextCompat.checkSelfPermission(getContext(), permission)
                    == PackageManager.PERMISSION_GRANTED;
        }

        @Override
        public void hideBackButton() {
            backButtonContainer.setVisibility(View.INVISIBLE);
            backButtonContainer.setOnClickListener(null);
        }

        @Override
        public void hideBottomToolbar() {
            bottomToolbar.setVisibility(View.GONE);
        }

        @Override
        public void hideHeader() {
            header.animate().alpha(0);
        }

        @Override
        public void hideLensPicker() {
            scrimFadeOutAnimation = loadAnimation(scrimFadeOutListener, R.anim.dralefen_anim_lens_picker_scrim_fade_out);
            lensPickerCloseAnimation = loadAnimation(lensPickerCloseListener, R.anim.dralefen_anim_lens_picker_close);
            lensPickerScrim.startAnimation(scrimFadeOutAnimation);
            lensPickerView.startAnimation(lensPickerCloseAnimation);
            fadeIn(bottomToolbar);
            fadeIn(header);
        }

        @Override
        public void hidePhotoGallerySelection() {
            galleryPreview.setVisibility(View.GONE);
        }

        @Override
        public void hideSettingsButton() {
            rightHeaderButtonContainer.setVisibility(View.INVISIBLE);
            rightHeaderButtonContainer.setOnClickListener(null);
        }

        @Override
        public void hideTitleImageAndText() {
            titleImageView.setVisibility(View.GONE);
            titleTextView.setVisibility(View.GONE);
            poweredByImageView.setVisibility(View.GONE);
        }

        @Override
        public void initLensView(DralefenSession session, String lensId, boolean displayBarcodeScrim, HashMap<String, Object> additionalOptions) throws DralefenInvalidLensException {
            // The capture mode comes from the lens id and options. Equality is tested on the
            // SINGLE constant, so a null or other mode counts as batch. With SINGLE, batch capture
            // is disabled, the gallery adds a thumbnail on tap, and any drawer opening suspends
            // detection.
            lensView.init(session, lensId, additionalOptions);
            barcodeScrim.setVisibility(displayBarcodeScrim ? View.VISIBLE : View.GONE);
            singleCaptureMode = DralefenOptions.LensCaptureMode.SINGLE.equals(DralefenUIParams.getCaptureModeForLens(lensId, additionalOptions));
            presenter.setBatchCaptureModeEnabled(!singleCaptureMode);
            galleryPreview.setShouldAddThumbnailOnTap(singleCaptureMode);

            // Tracking dots and the tracking delegate are set up only when the labs
            // proactive-search flag is on when the lens is initialised.
            if (isProactiveSearchEnabled()){
                trackingDotsView.setVisibility(View.VISIBLE);
                lensView.setTrackingAnimationDelegate(trackingAnimationDelegate);
            }
        }

        @Override
        public void launchPhotoGallery() {
            Intent photoGalleryIntent = new Intent();

            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                photoGalleryIntent.setType(CONTENT_TYPE_IMAGE);
            }
            else {
                photoGalleryIntent.setType("*/*");
                photoGalleryIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{CONTENT_TYPE_IMAGE});
            }
            photoGalleryIntent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(photoGalleryIntent, getString(R.string.dralefen_photoGalleryChooser_title)), REQUEST_CODE_PHOTO_GALLERY);
        }

        @Override
        public void removePrivacyPolicyPrompt() {
            // Removing the prompt does nothing if no fragment carries the privacy policy tag.
            Fragment fragment = getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_PRIVACY_POLICY);
            if(fragment != null) {
                getChildFragmentManager().beginTransaction()
                        .remove(fragment)
                        .commit();
            }
        }

        @Override
        public void requestPermission(String[] permissions, int requestCode) {
            // Requested through the activity, so results go to the activity first, and
            // onRequestPermissionsResult here sees them only if the activity forwards them.
            ActivityCompat.requestPermissions(getActivity(), permissions, requestCode);
        }

        @Override
        public void resetLayerStack() {
            // The layer stack is reset only while the layer presentation fragment is attached and
            // found by its tag.
            DralefenLayerPresentationFragment layerPresentationFragment = getLayerPresentationFragment();
            if(layerPresentationFragment != null) {
                layerPresentationFragment.resetLayerStack();
            }
        }

        @Override
        public void setSearchAnimationCompletionListener(SearchAnimationCompletionListener listener) {
            lensView.updateSearchAnimCompletionListener(listener);
        }

        @Override
        public void startCamera() {
            // The camera always starts. If the gallery preview is still visible, for example after
            // a pause, detection and touch are stopped again until onGalleryDismissed resumes
            // them.
            lensView.getCameraControls().start();

            if(galleryPreview != null && galleryPreview.getVisibility() == View.VISIBLE) {
                lensView.suspendDetection();
                lensView.stopTouchHandler();
            }
        }

        @Override
        public void stopCamera() {
            lensView.getCameraControls().stop();
        }

        @Override
        public void showPreviewLayer(JSONObject jsonObject) {
            //does nothing by default
        }

        @Override
        public void showProactiveSearchError(DralefenError error) {
            //does nothing by default
        }
    }

    /**
     * Default action for the settings button: clicks are accepted and ignored.
     */
    private class EmptyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
        }
    }

    private class HelpClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            presenter.handleHelpClick();
        }
    }

    /**
     * Sends the same call as the last step of onBackPressed, but skips the overlay checks that
     * come before it there.
     */
    private class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            presenter.handleBackPressed(galleryPreview.getVisibility() == View.VISIBLE);
        }
    }

    private class LensPickerScrimClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            presenter.handleLensPickerScrimClick();
        }
    }

    /**
     * Cancelling the policy closes the fragment through closeDelegate, if one is set; consenting
     * lets the presenter continue.
     */
    private class PrivacyPolicyListener implements PrivacyPolicyEventListener {
        @Override
        public void onPrivacyPolicyCancelled() {
            if(closeDelegate != null) {
                closeDelegate.closeDralefenFragment();
            }
        }

        @Override
        public void onPrivacyPolicyConsented() {
            presenter.handlePrivacyPolicyConsented();
        }
    }

    private class LensPickerSelectionHandler implements LensPickerSelectionListener {
        @Override
        public void onLensSelected(LensPickerItemView view, String lensId) {
            // An invalid lens id is logged and dropped, so the picker selection has no further
            // effect.
            try {
                presenter.handleLensPickerSelection(lensId);
            } catch (DralefenInvalidLensException e) {
                Logging.getInstance().e("Dralefen.Lens", "DralefenUILensPickerSelectionListener", e);
            }
        }

        @Override
        public void onLensSelectionCancelled() {
            presenter.handleLensPickerSelectionCancelled();
        }
    }

    private class CompletionHandler implements  DralefenCompletionHandler {
        /**
         * The error argument is ignored. This pops the coaching-tips back stack entry and undoes
         * displayCoachingTips: detection resumes and the toolbar, header and layer view fade back
         * in.
         */
        @Override
        public void onCompletion(DralefenError error) {
            getChildFragmentManager().popBackStack();
            lensView.resumeDetection();
            fadeIn(bottomToolbar);
            fadeIn(header);
            fadeIn(getLayerPresentationFragment() != null ? getLayerPresentationFragment().getView() : null);
        }
    }

    private class DrawerStateListener implements DralefenDrawerStateChangedListener {
        @Override
        public void onDrawerClosed(DralefenDrawer drawer) {
            lensView.resumeDetection();
            presenter.handleDrawerStateChanged(5);
        }

        @Override
        public void onDrawerOpened(DralefenDrawer drawer, int state) {
            if (state == 3 || singleCaptureMode) {
                lensView.suspendDetection();
            }
            presenter.handleDrawerStateChanged(state);

            trackingDotsView.didLooseTrackingObject();
        }
    }

    private class GalleryPreviewListener implements DralefenGalleryPreviewListener {
        /**
         * Dismissing the preview undoes the suspension made in startCamera or when the preview
         * opened: touch handling and detection resume.
         */
        @Override
        public void onGalleryDismissed() {
            lensView.resumeTouchHandler();
            lensView.resumeDetection();
        }

        @Override
        public void onGalleryPreviewTap(DralefenGalleryPreview preview, Uri uri, Float[] points) {
            presenter.handlePhotoGallerySelection(getContext().getContentResolver(), uri, points);
        }
    }

    /**
     * The scrim becomes visible as the fade-in starts, so it is shown throughout the animation.
     * ScrimFadeOutListener hides it only at the end of the fade-out.
     */
    private class ScrimFadeInListener extends DralefenAnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
            if(lensPickerScrim != null) {
                lensPickerScrim.setVisibility(View.VISIBLE);
            }
        }
    }

    private class ScrimFadeOutListener extends DralefenAnimationListener {
        @Override
        public void onAnimationEnd(Animation animation) {
            if(lensPickerScrim != null) {
                lensPickerScrim.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The selection listener is attached when the open animation starts and detached when the
     * close animation ends, so selections count only while the picker is shown or animating.
     */
    private class LensPickerOpenListener extends DralefenAnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
            if(lensPickerView != null) {
                lensPickerView.setVisibility(View.VISIBLE);
                lensPickerView.setLensPickerSelectionListener(lensPickerSelectionListener);
            }
        }
    }

    private class LensPickerCloseListener extends DralefenAnimationListener {
        @Override
        public void onAnimationEnd(Animation animation) {
            if(lensPickerView != null) {
                lensPickerView.setVisibility(View.INVISIBLE);
                lensPickerView.setLensPickerSelectionListener(null);
            }
        }
    }

    private class TrackingAnimationHandler implements DralefenTrackingAnimationDelegate {
        /**
         * Camera preview size and rotation are passed to the tracking dots so detector results can
         * be placed over the preview.
         */
        @Override
        public void setCameraPreviewDimensions(float width, float height, int cameraRotationOrientation) {
            trackingDotsView.setCameraPreviewDimensions(width, height, cameraRotationOrientation);
        }

        @Override
        public void trackDetectorResults(List<DetectorResult> detectorResultList) {
            trackingDotsView.trackDetectorResults(detectorResultList);
        }

        @Override
        public void didLooseTrackingObject() {
            lensView.resumeTouchHandler();
            trackingDotsView.didLooseTrackingObject();

            if (isProactiveSearchEnabled() && getSession() != null) {
                getSession().cancelAllSearchTasks();
            }

            if (getActivity() != null && getView() != null) {
                // Tracking callbacks may come off the main thread, so the tooltip is changed via
                // runOnUiThread. The view is looked up again inside the Runnable and skipped if it
                // is null by the time it runs.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        View view = getView();
                        if (view != null) {
                            view.findViewById(R.id.dralefenBottomToolbar_textView_tooltip).setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }

        @Override
        public void didStartTrackingObject() {
            lensView.stopTouchHandler();
            trackingDotsView.didStartTrackingObject();

            if (getActivity() != null && getView() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().findViewById(R.id.dralefenBottomToolbar_textView_tooltip).setVisibility(View.INVISIBLE);
                    }
                });
            }
        }
    }
}
