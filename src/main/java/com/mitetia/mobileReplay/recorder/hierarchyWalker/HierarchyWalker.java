package com.mitetia.mobileReplay.recorder.hierarchyWalker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.CalendarView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.mitetia.mobileReplay.annotations.CustomView;
import com.mitetia.mobileReplay.annotations.IgnoreTouches;
import com.mitetia.mobileReplay.interfaceActivity.InterfaceActivityHandler;
import com.mitetia.mobileReplay.recorder.MaskSet;
import com.mitetia.mobileReplay.recorder.MaskingPolicy;
import com.mitetia.mobileReplay.recorder.WebViewMask;
import com.mitetia.mobileReplay.touchTracking.TouchHandler;
import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;
import com.mitetia.sdk.instrumentation.ForeSeeGallery;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class HierarchyWalker {
    public static final int MASK_PADDING = 3;

    /** the delay used to wait until setting a new state **/
    private static final int STATE_CHANGE_DELAY = 250;

    /** Executor service used to schedule future rest checks **/
    private final ScheduledExecutorService scheduledExecutorService;

    /** tasks which are used for resource cleanup **/
    private List<Runnable> cleanUpTasks = new ArrayList<Runnable>();

    /** the root view **/
    private View rootView;

    /** the custom touch handler object which will be attached to views which listen to touches **/
    private TouchHandler touchHandler;

    /** the activity handler which listens to scroll changes **/
    private InterfaceActivityHandler activityHandler;

    /** the dummy paint used for getting view bounds **/
    private Paint dummyPaint;

    /** the masking policy from which we get the masking areas **/
    private MaskingPolicy maskingPolicy;

    /** the set which holds the all views which finished to attach touch listeners to**/
    private Set<Object> attachedViews = new HashSet<Object>();

    /** the set which holds the all views which finished to attach scroll listeners to**/
    private Set<Object> attachedScrollViews = new HashSet<Object>();

    /** the set which holds the all time pickers which finished to attach scroll listeners to**/
    private Set<Object> attachedTimePickers = new HashSet<Object>();

    /** the set which holds the all date pickers which finished to attach scroll listeners to**/
    private Set<Object> attachedDatePickers = new HashSet<Object>();

    /** the set which holds the all galleries which finished to attach scroll listeners to**/
    private Set<Object> attachedGalleries = new HashSet<Object>();

    /** the set which holds the all edit texts which finished to attach text watchers to**/
    private Set<Object> attachedTextViews = new HashSet<Object>();

    /** the listener called when one of the number pickers is
     * being scrolled.
     * When number picker is scrolled, this class
     * will inform SDK Core that an interface activity is taking place **/
    private NumberPicker.OnScrollListener onNumberPickScrollListener;

    /** the point where the last text change for an edit text has occurred **/
    private long textChangeTimeStamp = 0;

    /**
     * the listener called when a time field has a change
     */
    private TimePicker.OnTimeChangedListener onTimeChangedListener;

    /**
     * the listener called when a date field has a change
     */
    private CalendarView.OnDateChangeListener onDateChangedListener;

    private ScheduledFuture<?> futureState;

    private AbstractHierarchyWalkerState state;
    /**
     * CTOR
     * @param rootView - the activity root view
     * @param touchHandler - the handler attached to views which consume touches
     * @param iActivityHandler - the handler informed of scrolls and key presses
     * @param maskingPolicy - the policy which supplies the rectangles to apply as a mask on the replay
     */
    public HierarchyWalker(View rootView, TouchHandler touchHandler, InterfaceActivityHandler iActivityHandler, MaskingPolicy maskingPolicy) {
        this.rootView = rootView;
        this.touchHandler = touchHandler;
        this.activityHandler = iActivityHandler;
        this.maskingPolicy = maskingPolicy;
        this.maskingPolicy.setMaskPadding(MASK_PADDING);
        this.dummyPaint = new Paint();

        // The walker starts pending, so masks requested before the first walk are skip masks
        // rather than an empty or stale set.
        setState(new WalkerPending());
        // A single thread times the delayed state changes; each change is then posted to the main
        // thread.
        this.scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void fragmentViewCreated(View view) {
    }

    /** Called when an interface activity occurs. Puts the walker
     *  to rest until the activity ends
     */
    public void onInterfaceActivity() {
        setState(new WalkerResting());
    }

    public void onInterfaceActivityEnded() {
        // Only a resting walker becomes ready here; a pending or walking walker keeps its state.
        if(state instanceof WalkerResting) {
            setState(new WalkerReady());
        }
    }

    /**
     * Requests a new walk from the walker.
     * @return true if the walker is starts walking, false otherwise
     */
    public boolean requestWalk() {
        // The current state decides the outcome: pending and ready walk at once and return true,
        // resting and walking return false.
        return state.requestWalk(this);
    }

    /**
     * Performs the walk on the view hierarchy
     */
    void walk() {
        // The walking state is set before traversal so any requestWalk or requestMasks made during
        // the walk gets false or skip masks.
        setState(new WalkerWalking());
        // The log uses rootView directly; cleanUp sets rootView to null, and walking a null view
        // returns at once.
        Logging.log(Logging.LogLevel.DEBUG, LogTags.WALKER, "Started walking from " + rootView);
        this.walk(rootView);
        // Ready is set only after the whole tree has been inspected, so getMasks is reached only
        // once the policy has seen every view.
        setState(new WalkerReady());
        Logging.log(Logging.LogLevel.DEBUG, LogTags.WALKER, "Finished walking from " + rootView);
    }

    /**
     * Performs the walk on the view hierarchy
     * @param rootViewGroup - the root view group
     */
    private void walk(ViewGroup rootViewGroup) {
        // iterate over the view group's children
        for (int i = 0; i < rootViewGroup.getChildCount(); i++) {
            View childView = rootViewGroup.getChildAt(i);
            walk(childView);
        }
    }

    public void setState(AbstractHierarchyWalkerState state) {
        // Setting a state of the same class is ignored, so repeated calls neither log nor replace
        // the instance.
        if (this.state == null || state.getClass() != this.state.getClass()) {
            Logging.foreSeeLog(Logging.LogLevel.DEBUG, LogTags.WALKER,
                    String.format("Walker changing state from %s to %s", this.state != null ? this.state.getClass().getSimpleName() : "null", state.getClass().getSimpleName()));
            this.state = state;
        }
    }

    /**
     * One listener instance is created lazily and shared by every number picker, so clearing
     * listeners with null affects all pickers that use it.
     */
    private NumberPicker.OnScrollListener getNumberPickerScrollListener() {
        if (onNumberPickScrollListener == null) {
            onNumberPickScrollListener = new NumberPicker.OnScrollListener() {
                @Override
                public void onScrollStateChange(NumberPicker view, int scrollState) {
                    // Any non-idle scroll cancels a pending delayed change and rests the walker;
                    // only the return to idle schedules a new walk.
                    if (scrollState != SCROLL_STATE_IDLE) {
                        if(futureState != null) {
                            futureState.cancel(true);
                        }
                        setState(new WalkerResting());
                        activityHandler.onScroll();
                    } else {
                        scheduleStateChange();
                    }
                }
            };
        }
        return onNumberPickScrollListener;
    }

    private void scheduleStateChange() {
        // The new future replaces the reference to the previous one without cancelling it, so only
        // the most recent future can be cancelled later.
        futureState = scheduledExecutorService.schedule(new Runnable() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // After 250 ms the walker is moved to pending and a walk is requested, unless it
                        // is already pending or walking.
                        if (!(state instanceof WalkerPending) &&
                                !(state instanceof WalkerWalking)) {
                            setState(new WalkerPending());
                            // This walk runs on the main thread, the thread that built the
                            // views.
                            requestWalk();
                        }
                    }
                });
            }
        }, STATE_CHANGE_DELAY, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns whether the given view consumes touches
     * @param view - the view to check whether to attach listeners or not
     * @return true if the view consumes touches, false if not
     */
    private boolean shouldListenToTouchesOnView(View view) {
        // Any one of the four flags counts as consuming touches.
        boolean isConsumingTouches = view.isClickable() ||
                view.isLongClickable() ||
                view.isFocusable() ||
                view.isFocusableInTouchMode();

        // in some cases we do NOT want to listen to touches
        // even when the view consumes the touches
        boolean shouldIgnoreTouches = view.getClass().isAnnotationPresent(IgnoreTouches.class);

        return isConsumingTouches && !shouldIgnoreTouches;
    }

    private String getViewInfo(View view) {
        return view == null ? "[NULL]" : String.format("%s [0x%x]", view.getClass(), view.hashCode());
    }

    /**
     * Performs the walk on the view hierarchy
     *
     * @param view the visited view
     */
    private void walk(View view) {
        // A null child or a null root ends that branch quietly.
        if (view == null) {
            return;
        }

        Logging.foreSeeLog(Logging.LogLevel.DEBUG, LogTags.WALKER,
                String.format("Walking: %s (Parent: %s)", getViewInfo(view), (view.getParent() instanceof View) ? getViewInfo((View) view.getParent()) : "Not a View"));
        if (shouldListenToTouchesOnView(view)) {
            listenToTouchesOnView(view);
        }

        // special handling for number pickers and date pickers,
        // we want them to be treated as a single composite
        if (view instanceof TimePicker || view instanceof DatePicker) {

            // call listener to view changes
            listenToChangesOnNumberPicker((ViewGroup) view);
        }

        // needs special listening to gallery views
        else if(view instanceof ForeSeeGallery) {
            // call listener to view changes
            listenToScrollsOnForeSeeGallery((ForeSeeGallery) view);
        }

        // Text watchers are added once per EditText, tracked by the attached set.
        if (view instanceof EditText) {
            listenToTextChange((EditText) view);
        }

        // other ViewGroup components
        if (view instanceof ViewGroup && !isCompositeControl(view)) {
            walk((ViewGroup) view);
        }

        // Annotated custom views get the touch handler even when they take no touches.
        if (view.getClass().isAnnotationPresent(CustomView.class )) {
            listenToTouchesOnView(view);
        }

        // The masking policy sees a view after its children have been walked.
        maskingPolicy.inspectView(view);
    }

    /**
     * checks if the view is a composite control. a single tap on
     * a composite control can be treated as a single action and so we need to ignore it's children.
     *
     * @param view the view to check
     * @return true if the view is a composite control, false otherwise
     */
    private boolean isCompositeControl(View view) {
        return view instanceof TimePicker || view instanceof DatePicker || view instanceof WebView;
    }

    /**
     * Adds touch listeners to a view,
     * schedules resource cleanup
     *
     * @param view the view to listen to touch events on
     */
    private void listenToTouchesOnView(final View view) {
        // The attached set keeps a view from getting a second listener and a second cleanup task
        // on later walks.
        if (!attachedViews.contains(view)) {
            // The view's own listener still hears each touch after the handler, and its answer
            // decides whether the touch is consumed.
            final View.OnTouchListener appListener = getOnTouchListener(view);
            final View.OnTouchListener listener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    touchHandler.onTouch(v, event);
                    return appListener != null && appListener.onTouch(v, event);
                }
            };
            view.setOnTouchListener(listener);
            attachedViews.add(view);

            // we need to make sure we cleanup previously
            // allocated resources when we are done)
            cleanUpTasks.add(new Runnable() {
                @Override
                public void run() {
                    // Cleanup gives the view back the listener it held before, unless the app has
                    // set another since.
                    if (getOnTouchListener(view) == listener) {
                        view.setOnTouchListener(appListener);
                    }
                }
            });
        }
    }

    /** Returns the touch listener that the view holds, or null when it holds none. */
    private static View.OnTouchListener getOnTouchListener(View view) {
        try {
            Field infoField = View.class.getDeclaredField("mListenerInfo");
            infoField.setAccessible(true);
            Object info = infoField.get(view);
            if (info == null) {
                return null;
            }
            Field listenerField = info.getClass().getDeclaredField("mOnTouchListener");
            listenerField.setAccessible(true);
            return (View.OnTouchListener) listenerField.get(info);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /**
     * Adds an on scroll listener to a foresee gallery
     * schedules resource cleanup
     *
     * @param gallery the gallery to listen to scroll events on
     */
    private void listenToScrollsOnForeSeeGallery(final ForeSeeGallery gallery) {
        if (!attachedGalleries.contains(gallery)) {
            gallery.setOnScrollListener(this.activityHandler);
            attachedGalleries.add(gallery);

            // we need to make sure we cleanup previously
            // allocated resources when we are done)
            cleanUpTasks.add(new Runnable() {
                @Override
                public void run() {
                    gallery.setOnScrollListener(null);
                }
            });
        }
    }

    /**
     * Adds scroll listeners to the number pickers inside a view group,
     * schedules resource cleanup
     *
     * @param viewGroup the view group whose number pickers to listen to scroll events on
     */
    private void listenToChangesOnNumberPicker(final ViewGroup viewGroup) {
        // Both time and date pickers are tracked in attachedTimePickers; attachedDatePickers is
        // not filled here.
        if (!attachedTimePickers.contains(viewGroup)) {
            attachScrollListenersToNumberPickers(viewGroup, getNumberPickerScrollListener());
            attachedTimePickers.add(viewGroup);

            // we need to make sure we cleanup previously
            // allocated resources when we are done)
            cleanUpTasks.add(new Runnable() {
                @Override
                public void run() {
                    // remove the scroll listener
                    attachScrollListenersToNumberPickers(viewGroup, null);
                }
            });
        }
    }

    /**
     * Adds an on scroll listener to a view,
     * schedules resource cleanup
     *
     * @param view the view to listen to scroll events on
     */
    private void listenToScrollsOnView(final AbsListView view) {
        if (!attachedScrollViews.contains(view)) {
            view.setOnScrollListener(activityHandler);
            attachedScrollViews.add(view);

            // we need to make sure we cleanup previously
            // allocated resources when we are done)
            cleanUpTasks.add(new Runnable() {
                @Override
                public void run() {
                    view.setOnScrollListener(null);
                }
            });
        }
    }

    private void listenToTextChange(final EditText view) {
        if (!attachedTextViews.add(view)) {
            return;
        }

        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                // get current time
                long currentTime = new Date().getTime();

                // if we are past the interval for allowing more two changes
                if (currentTime - textChangeTimeStamp > 5) {
                    // set the current time
                    textChangeTimeStamp = currentTime;
                    touchHandler.logMaskedTouch();
                }

                activityHandler.onKeyPress();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };

        view.addTextChangedListener(textWatcher);

        // make sure we clean it up when we are done
        cleanUpTasks.add(new Runnable() {
            @Override
            public void run() {
                view.removeTextChangedListener(textWatcher);
            }
        });
    }

    public synchronized final MaskSet requestMasks() {
        return state.requestMasks(this);
    }

    /**
     * Returns the native and web mask rectangles
     */
    final synchronized MaskSet getMasks() {
        ArrayList<Rect> nativeMasks = maskingPolicy.getNativeMaskRects(dummyPaint);
        ArrayList<Rect> webMasks = maskingPolicy.getWebMaskRects(dummyPaint);

        Rect[] nativeRects = new Rect[nativeMasks.size()];
        // toArray fills the presized array, so both arrays match the list sizes, and an empty list
        // gives an empty array.
        nativeRects = nativeMasks.toArray(nativeRects);

        Rect[] webRects = new Rect[webMasks.size()];
        webRects = webMasks.toArray(webRects);
        Logging.foreSeeLog(Logging.LogLevel.INFO, LogTags.WALKER,
                String.format("Got %d native masks and %d  Masks", nativeRects.length, webRects.length));
        // The timestamp records when these masks were read, in milliseconds since the epoch.
        return new MaskSet(nativeRects, webRects, new Date().getTime());
    }

    MaskSet getSkipMasks() {
        Rect rect = WebViewMask.SKIP_MASK;
        Rect[] rects = new Rect[]{rect};
        // The same single-rect array is used for both native and web masks.
        return new MaskSet(rects,rects,new Date().getTime());
    }

    public void applyRects(Canvas canvas, Rect[] rects, Paint paint) {
        // A ratio of exactly 1.0 leaves the rects unscaled.
        applyRects(canvas,rects,paint,1.0f);
    }

    /**
     * Applies the rectangles to the canvas with given paint
     * @param canvas - the canvas to paint the masks onto
     * @param rects - the rectangles to paint
     * @param paint - the paint to paint the rectangles with.
     * @param zoomRatio - the zoom ratio to calculate.
     */
    public void applyRects(Canvas canvas, Rect[] rects, Paint paint, float zoomRatio) {

        for (Rect rect : rects) {

            // Null entries in the array are skipped.
            if (rect != null) {

                // if we need to zoom the rects
                if (zoomRatio != 1.0f) {

                    // convert them to zoom at the given ratio
                    rect.top = (int) (rect.top * zoomRatio);
                    rect.left = (int) (rect.left * zoomRatio);
                    rect.right = (int) (rect.right * zoomRatio);
                    rect.bottom = (int) (rect.bottom * zoomRatio);
                }

                canvas.drawRect(rect, paint);
            }
        }
    }

    /**
     * Cleans up previously allocated resources
     */
    public void cleanUp() {
        Logging.foreSeeLog(Logging.LogLevel.DEBUG, LogTags.WALKER, String.format("Executing %d cleanup tasks", cleanUpTasks.size()));

        // Listeners are removed before the attached sets are cleared, so a later walk can attach
        // to the same views again.
        for(Runnable task : cleanUpTasks) {
            task.run();
        }
        cleanUpTasks.clear();

        maskingPolicy.clear();
        attachedViews.clear();
        attachedScrollViews.clear();
        attachedTimePickers.clear();
        attachedGalleries.clear();
        attachedDatePickers.clear();
        attachedTextViews.clear();
        if(futureState != null) {
            // Cancel interrupts a delayed change that has not started; the executor itself is not
            // shut down.
            futureState.cancel(true);
        }
        // After cleanUp, a walk does nothing until setRootView supplies a new root.
        this.rootView = null;
    }

    /**
     * Recursively attach listeners to all the number picker
     * controls in a view group. These are used to detect scrolls on these controls
     * @param view - the view group to search for number pickers
     * @param listener - the scroll listener to set, or null to remove it
     */
    private void attachScrollListenersToNumberPickers(ViewGroup view, NumberPicker.OnScrollListener listener) {
        int count = view.getChildCount();
        for (int i = 0; i < count; i++) {
            View currChild = view.getChildAt(i);
            // Number pickers are found at any depth; nested groups are searched recursively, and a
            // picker's own children are not searched.
            if (currChild != null && currChild instanceof NumberPicker) {
                NumberPicker currPicker = (NumberPicker)currChild;
                currPicker.setOnScrollListener(listener);
            } else if (currChild instanceof ViewGroup) { // Num picker is nested
                attachScrollListenersToNumberPickers((ViewGroup) currChild, listener);
            }
        }
    }
}
