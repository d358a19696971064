/*
 * Hosts a camera preview inflated from a layout and, once init supplies a session and lens id,
 * routes this view's touch events through a touch handler built for that session. Every
 * constructor runs initView, which inflates the layout, finds the preview and subscribes to its
 * detection-state changes and to this view's attach-state changes. init then injects fields,
 * builds the local detector controller from the options map, initializes the preview and starts
 * the touch handler. Completed taps come back through the coordination listener to the preview.
 * detectionSuspended changes only through the preview's callbacks.
 */
package it.dralefen.sdk;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import it.dralefen.sdk.exception.lens.DralefenInvalidLensException;
import it.dralefen.sdk.internal.LabsManager;
import it.dralefen.sdk.internal.OnDetectionStateChangeListener;
import it.dralefen.sdk.internal.SearchAnimationCompletionListener;
import it.dralefen.sdk.internal.DralefenCameraPreview;
import it.dralefen.sdk.internal.DralefenLensViewTouchHandler;
import it.dralefen.sdk.internal.DralefenLensViewTouchHandlerFactory;
import it.dralefen.sdk.internal.DralefenSessionInternal;
import it.dralefen.sdk.internal.DralefenTapToSearchCoordinationListener;
import it.dralefen.sdk.internal.DralefenTapToSearchCoordinatorFactory;
import it.dralefen.sdk.internal.di.DralefenInject;
import it.dralefen.sdk.internal.lens.LocalDetectorNotificationController;

import java.util.HashMap;
import java.util.Objects;

public class DralefenLensView extends RelativeLayout {
    
    /**
     * Registered on the preview so that detectionSuspended follows the preview's own resume and
     * suspend reports.
     */
    private final DetectionStateListener onDetectionStateChangeListener = new DetectionStateListener();
    private final TouchListener onTouchListener = new TouchListener();
    private final AttachStateListener onAttachStateChangeListener = new AttachStateListener();
    /**
     * Handed to each touch handler; once a tap gesture completes, its coordinates go straight to
     * the preview's handleTap.
     */
    private final DralefenTapToSearchCoordinationListener tapToSearchCoordinationListener = new DralefenTapToSearchCoordinationListener() {
        @Override
        public void onTouchCompleted(float x, float y) {
            cameraPreview.handleTap(x, y);
        }
    };

    protected SearchAnimationCompletionListener searchAnimCompletionListener;
    /*package*/ LabsManager labsManager;
    /*package*/ String lensId;
    protected DralefenCameraPreview cameraPreview;
    protected DralefenLensViewTouchHandler touchHandler;
    /*package*/ boolean detectionSuspended;

    private DralefenSessionInternal session;
    private HashMap<String, Object> options;

    /**
     * Filled by the injector during init, so it is null before init has run.
     */
    @DralefenInject
    public DralefenTheme theme;

    public DralefenLensView(Context context) {
        super(context);
        initView();
    }

    public DralefenLensView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DralefenLensView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public DralefenLensView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Returns the camera controls of the lens.
     *
     * @return The camera control interface
     */
    public DralefenCameraControls getCameraControls() {
        // The preview itself is the controls object, so callers act on the same instance that init
        // configured.
        return cameraPreview;
    }

    /**
     * Null until init has succeeded.
     */
    public DralefenSession getSession() { return session; }

    public void init(DralefenSession session, String lensId) throws DralefenInvalidLensException {
        // With no options map, the detector keeps its default threshold and the touch handler
        // receives null options.
        init(session, lensId, null);
    }

    public void init(DralefenSession session, String lensId, HashMap<String, Object> options)
            throws DralefenInvalidLensException {

        // Throws NullPointerException with this message before any state is touched.
        Objects.requireNonNull(session, "session is null");

        // Only the internal session type exposes the context and injector used below; any other
        // type is rejected before the fields are assigned.
        if (!(session instanceof DralefenSessionInternal)) {
            throw new RuntimeException("unexpected session type");
        }

        // Stored before the helpers run, because createLocalDetectorController reads options and
        // createTouchHandler and isInitialized read lensId.
        this.lensId = lensId;
        this.options = options;

        this.session = (DralefenSessionInternal) session;
        // Populates the annotated fields of this view, such as theme.
        this.session.getDralefenContext().getInjector().inject(this);

        // Backed by the app's default shared preferences; createTouchHandler passes it to the
        // tap-to-search coordinator factory.
        this.labsManager = new LabsManager(PreferenceManager.getDefaultSharedPreferences(getContext()));
        labsManager.getPrefs().getBoolean("DralefenLabsProactiveSearchEnabled", false);

        // cameraPreview is looked up in initView, which every constructor runs.
        cameraPreview.init(this.session, lensId, createLocalDetectorController(), options);

        // Must follow the preview setup, since the new handler is created from session, lensId and
        // cameraPreview. Stopping any earlier handler first means a repeated init replaces
        // handlers instead of stacking them.
        resetTouchHandler();
        // Installed last, so touches reach a handler only after one has been created.
        setOnTouchListener(onTouchListener);
    }

    /**
     * Return the current detection suspension state of the preview.
     * <p>
     * Default value: `true` (detection is suspended).
     *
     * @return `true` if detections are suspended.
     */
    public boolean isDetectionSuspended() {
        // Starts as true from initView and stays so until the preview reports a resume.
        return detectionSuspended;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Repeats the lookup and listener registration from initView once inflation from XML has
        // finished.
        cameraPreview = findViewById(R.id.dralefenLensView_dralefenCameraPreview);
        cameraPreview.setDetectionStateChangeListener(onDetectionStateChangeListener);
    }

    /**
    * Resumes a suspended search preview.
    * If the search preview is currently active, this method does nothing.
    */
    public void resumeDetection() {
        // The preview reports the change back through the detection listener, which updates
        // detectionSuspended.
        cameraPreview.resumeDetection();
    }

    /**
     * Suspends the active search preview.
     * If the search preview has already been suspended, this method does nothing.
     */
    public void suspendDetection() {
        cameraPreview.suspendDetection();
    }

    protected void resetTouchHandler() {
        // The old handler is stopped even when the guard below returns early, although the field
        // keeps pointing at the stopped handler.
        if (touchHandler != null) touchHandler.stop();

        // Both session and lensId must be set; before init no handler is created.
        if (!isInitialized()) return;

        touchHandler = createTouchHandler();
        // Starting with this view binds the handler to the view whose touches it will receive.
        touchHandler.start(this);
    }

    private LocalDetectorNotificationController createLocalDetectorController() {
        DralefenLensSettings settings = new DralefenLensSettings();

        // The value must be an Integer, or the cast throws ClassCastException. With no options
        // map, or no such key, the settings keep their defaults.
        if (options != null && options.containsKey("DralefenKeyDetectionThreshold")) {
            settings.setDetectionThreshold2d((Integer) options.get("DralefenKeyDetectionThreshold"));
        }

        // Raw sound resource handed to the controller together with the settings.
        int localDetectSoundId = R.raw.sound_local_detect;
        return new LocalDetectorNotificationController(getContext(), localDetectSoundId, settings);
    }

    private DralefenLensViewTouchHandler createTouchHandler() {
        // Fresh factories on each call pick up the current labsManager, so a new init with new
        // preferences takes effect on the next handler.
        DralefenTapToSearchCoordinatorFactory tapToSearchCoordinatorFactory =
                new DralefenTapToSearchCoordinatorFactory(labsManager);

        DralefenLensViewTouchHandlerFactory dralefenLensViewTouchHandlerFactory =
                new DralefenLensViewTouchHandlerFactory(tapToSearchCoordinatorFactory);

        // Whether the lens accepts taps and the current searchAnimCompletionListener are read at
        // creation time. Changing the listener later takes effect only after resetTouchHandler
        // runs again.
        return dralefenLensViewTouchHandlerFactory.create(
                session,
                cameraPreview,
                lensId,
                tapToSearchCoordinationListener,
                cameraPreview.doesLensAcceptTapEvents(),
                this.options,
                searchAnimCompletionListener
        );
    }

    private boolean isInitialized() {
        // A null lensId counts as not initialized even after init has run.
        return session != null && lensId != null;
    }

    private void initView() {
        // Detection counts as suspended until the preview reports otherwise.
        detectionSuspended = true;
        // Adds the layout's children directly to this view, which is how findViewById below finds
        // the preview.
        RelativeLayout.inflate(getContext(), R.layout.dralefen_lens_view, this);
        cameraPreview = findViewById(R.id.dralefenLensView_dralefenCameraPreview);
        cameraPreview.setDetectionStateChangeListener(onDetectionStateChangeListener);
        addOnAttachStateChangeListener(onAttachStateChangeListener);
        // Forces left-to-right layout so the children are not mirrored in right-to-left locales.
        setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }

    private class DetectionStateListener implements OnDetectionStateChangeListener {
        @Override
        public boolean isDetectionSuspended() {
            return detectionSuspended;
        }

        @Override
        public void onDetectionResumed() {
            detectionSuspended = false;
        }

        @Override
        public void onDetectionSuspended() {
            detectionSuspended = true;
        }
    }

    private class TouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            touchHandler.handleTouchEvent(motionEvent);
            // Returning true consumes every event, so this view keeps receiving the rest of each
            // gesture.
            return true;
        }
    }

    private class AttachStateListener implements OnAttachStateChangeListener {
        @Override
        public void onViewAttachedToWindow(View view) {
            // no-op
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            // The attach callback does nothing, so after a detach touches stay unhandled until
            // init installs the listener again.
            setOnTouchListener(null);

            if (touchHandler != null) {
                touchHandler.stop();
            }
        }
    }
}
