/*
 * Drives a tap-to-search gesture on a registered view as a small state machine, with every
 * transition made through setCoordinationState, which also starts or stops the matching animation,
 * timer or vibration. A looping breathing animation shows while idle. A finger down starts a 75 ms
 * TapValidator countdown; if it fires before the finger lifts, a tap animation plays, and when it
 * ends the listener gets the tap point. The next search the session starts then animates its
 * bitmap, cropped to a circle, out from that point and down off the view through chained animator
 * listeners, before the flow returns to breathing. register must come before touch handling,
 * because both touch handling and state changes need the view.
 */
package it.dralefen.sdk.internal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.IntDef;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import it.dralefen.sdk.R;
import it.dralefen.sdk.DralefenSearchTask;
import it.dralefen.sdk.DralefenSession;
import it.dralefen.sdk.DralefenSessionListener;
import it.dralefen.sdk.DralefenSessionListenerAdapter;
import it.dralefen.sdk.internal.util.Logging;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.annotation.Nonnull;

public class DralefenTapToSearchCoordinatorLabsImpl extends DralefenTapToSearchCoordinator
{
    /**
     * Coordination states, read and written only through coordinationState and
     * setCoordinationState.
     */
    private static final int
            BREATHE = 0,
            VALIDATING_TAP = 1,
            INVALID_TAP = 2,
            VALID_TAP = 3,
            AWAITING_SEARCH = 4,
            SEARCH = 5,
            ZOOM = 6;

    /**
     * Source-retention IntDef: lint checks the state arguments, but nothing checks them at run
     * time.
     */
    @IntDef({BREATHE, VALIDATING_TAP, INVALID_TAP, VALID_TAP, AWAITING_SEARCH, SEARCH, ZOOM})
    @Retention(RetentionPolicy.SOURCE)
    private @interface CoordinationState {}

    /************************************************** INSTANCE VARIABLES ************************************************/
    private int coordinationState;
    /**
     * Zero means not yet loaded; getElementDiameter fills this in from resources the first time a
     * view is present.
     */
    private int elementDiameter;
    /**
     * One timer shared by every tap; each new tap restarts it, and a lift, a zoom or an invalid
     * tap cancels it.
     */
    private final TapValidator tapValidator = new TapValidator();
    /**
     * Both drawables are created lazily on first use and register their callback once, then are
     * reused for every later tap and breathing cycle.
     */
    private AnimatedVectorDrawableCompat tapAnim;
    private AnimatedVectorDrawableCompat breathingAnim;
    private final BitmapUtils bitmapUtils = new BitmapUtils();
    /**
     * Fetched from the view's context on the first vibration and kept afterwards.
     */
    private Vibrator vibrator;

    /************************************************** CONSTRUCTORS ************************************************/

    public DralefenTapToSearchCoordinatorLabsImpl(DralefenSession session, SearchAnimationCompletionListener listener)
    {
        super(session, listener);
    }

    /**************************************************** ANIMATION CALLBACKS ********************************************************/

    private final Animatable2Compat.AnimationCallback breathingAnimCallback = new Animatable2Compat.AnimationCallback()
    {
        @Override
        public void onAnimationEnd(Drawable drawable)
        {
            // Restarting on every end makes the breathing drawable loop for as long as a view is
            // attached.
            if (hasView())
            {
                ((Animatable)drawable).start();
            }
        }
    };

    private final Animatable2Compat.AnimationCallback tapAnimCallback = new Animatable2Compat.AnimationCallback()
    {
        @Override
        public void onAnimationEnd(Drawable drawable)
        {
            // A lift while in VALID_TAP returns to BREATHE (see handleTouchEvent), so a finger has
            // to stay down through the whole tap animation for the tap to count.
            if (hasView() && coordinationState == VALID_TAP)
            {
                // Tap view completed its animation and the tap is still valid
                setCoordinationState(AWAITING_SEARCH);
                listener.onTouchCompleted(x, y);
            }
        }
    };

    /**
     * Listener on the photo's 200 ms scale and fade-in; it shows the photo at the start and, at
     * the end, puts a white outline on the container before handing off to searchOutAnimCallback.
     */
    private final Animator.AnimatorListener searchInAnimCallback = new AnimatorListenerAdapter()
    {
        @Override
        public void onAnimationStart(Animator animation)
        {
            if (view == null)
                return;

            View imageView = view.findViewById(R.id.dralefenLensView_imageView_photo);
            imageView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation)
        {
            if (view == null)
                return;

            View imageView = view.findViewById(R.id.dralefenLensView_imageView_photo);
            FrameLayout containerView = view.findViewById(R.id.dralefenLensView_viewGroup_photoContainer);

            Context context = imageView.getContext();
            containerView.setForeground(ContextCompat.getDrawable(context, R.drawable.dralefen_shape_oval_white_outline));

            // The 100 ms scale to 1 acts as a timed step whose end runs searchOutAnimCallback.
            containerView.animate().scaleX(1).scaleY(1).setDuration(100).setListener(searchOutAnimCallback).start();

        }
    };

    /**
     * Once the outlined photo has settled, clears the tap drawable, then centres the container
     * horizontally and drops it off the bottom of the view.
     */
    private final Animator.AnimatorListener searchOutAnimCallback = new AnimatorListenerAdapter()
    {
        @Override
        public void onAnimationEnd(Animator animation)
        {
            if (view == null)
                return;

            View imageView = view.findViewById(R.id.dralefenLensView_imageView_tap);
            View containerView = view.findViewById(R.id.dralefenLensView_viewGroup_photoContainer);

            ((ImageView) imageView).setImageDrawable(null);

            // The target x centres the container: for a 1080 px wide view and a 200 px container,
            // x = (1080 - 200) / 2 = 440, reached over 325 ms while decelerating.
            containerView.animate().x(((view.getWidth() - containerView.getWidth())/2)).setDuration(325).setInterpolator(new DecelerateInterpolator()).start();
            // Target y is the view height plus the container height, so the container ends
            // entirely below the view after 650 ms of accelerating motion;
            // flowCompleteAnimListener handles the end.
            containerView.animate().y(view.getHeight() + containerView.getHeight()).setDuration(650).setInterpolator(new AccelerateInterpolator()).setListener(flowCompleteAnimListener).start();
        }
    };

    private final Animator.AnimatorListener flowCompleteAnimListener = new AnimatorListenerAdapter()
    {
        @Override
        public void onAnimationEnd(Animator animation)
        {
            if (view == null)
                return;

            FrameLayout containerView = view.findViewById(R.id.dralefenLensView_viewGroup_photoContainer);
            // Acts only once the container is past the bottom edge, so an end event that fires
            // before the drop is done does not reset the flow.
            if ( containerView.getY() > view.getHeight())
            {
                // Clears and hides the photo and removes the outline, leaving the container ready
                // for the next search.
                View imageView = view.findViewById(R.id.dralefenLensView_imageView_photo);
                ((ImageView)imageView).setImageDrawable(null);
                imageView.setVisibility(View.INVISIBLE);

                containerView.setForeground(null);
                // Back to idle breathing before the completion listener is told, so that listener
                // sees the coordinator ready for a new tap.
                setCoordinationState(BREATHE);
                if (searchAnimCompletionListener != null)
                {
                    searchAnimCompletionListener.onSearchAnimationComplete();
                }
            }
        }
    };

    /**************************************************** SESSION LISTENER ********************************************************/

    private final DralefenSessionListener sessionListener = new DralefenSessionListenerAdapter()
    {
        @Override
        public void onSessionWillStartSearchTask(DralefenSession session, DralefenSearchTask searchTask)
        {
            // Only a search that begins after a completed valid tap is animated; searches started
            // in any other state are ignored here.
            if (view != null && coordinationState == AWAITING_SEARCH)
            {
                // Entering SEARCH also gives a 50 ms vibration.
                setCoordinationState(SEARCH);

                Bitmap bitmap = searchTask.getRequest().getBitmap();

                View containerView = view.findViewById(R.id.dralefenLensView_viewGroup_photoContainer);
                View breathingView = view.findViewById(R.id.dralefenLensView_imageView_breathing);
                View imageView = view.findViewById(R.id.dralefenLensView_imageView_photo);

                // Centres the container on the tap point using the photo's size: a tap at (500,
                // 800) with a 200 by 200 photo puts the container at (400, 700).
                containerView.setX(x - imageView.getWidth()/2);
                containerView.setY(y - imageView.getHeight()/2);

                // The photo starts at 75% scale and fully transparent so the animation below can
                // grow and fade it in.
                imageView.setScaleX(0.75f);
                imageView.setScaleY(0.75f);
                imageView.setAlpha(0f);

                bitmap = bitmapUtils.cropToCircle(bitmap);
                ((ImageView)imageView).setImageBitmap(bitmap);

                // The breathing view fades out while the photo grows to full size over the same
                // 200 ms; searchInAnimCallback takes over when the photo's animation ends.
                breathingView.animate().alpha(0f).setDuration(200).start();
                imageView.animate().scaleY(1f).scaleX(1f).alpha(1f).setDuration(200).setListener(searchInAnimCallback).start();
            }

        }
    };

    /**************************************************** TOUCH TRACKING ********************************************************/

    private void reportTouchStart()
    {
        Logging.getInstance().d("Dralefen", "trackTouchStart");
        // Touch start is reported for every ACTION_DOWN, whatever the current state.
        SharedInstanceManager.getInstance().getEventReporter().track(TouchEventDescriptor.forSearchTouchStart());
    }

    @Override
    public void handleTouchEvent(MotionEvent event)
    {
        // Touches without a registered view throw a NullPointerException, so register has to be
        // called first.
        if (!hasView())
        {
            throw new NullPointerException("touch coordinator has not be registered");
        }

        // Masking strips the pointer index bits, so secondary-pointer down and up events match the
        // cases below.
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
            {
                // Only a down while idle records the tap point and starts validation; a down
                // during a search or a zoom leaves the state as it is.
                if (coordinationState == BREATHE)
                {
                    x = event.getX();
                    y = event.getY();
                    setCoordinationState(VALIDATING_TAP);
                }

                reportTouchStart();
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN:
            {
                // A second finger switches to ZOOM, which cancels the validation timer, so a pinch
                // never becomes a valid tap.
                if (event.getPointerCount() > 1)
                {
                    // More than one finger is down, so we're
                    // likely zooming the camera.
                    setCoordinationState(ZOOM);
                }

                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
            {
                // A lift before the 75 ms timer fires is an invalid tap, shown as a ripple. Any
                // other state apart from the two search states goes back to breathing; this
                // cancels a valid tap whose animation has not finished and ends a zoom when one
                // finger lifts.
                if (coordinationState == VALIDATING_TAP)
                {
                    setCoordinationState(INVALID_TAP);
                }
                else if (coordinationState != AWAITING_SEARCH && coordinationState != SEARCH)
                {
                    setCoordinationState(BREATHE);
                }

                // Passes the masked action so secondary-pointer lifts can be told apart and
                // skipped.
                trackTouchEnd(event.getAction() & MotionEvent.ACTION_MASK);
                break;
            }
        }
    }

    /**************************************************** CLASS METHODS ********************************************************/

    @Override
    public void register(@Nonnull View view, DralefenTapToSearchCoordinationListener listener)
    {
        // The superclass attaches the view first, because setCoordinationState does nothing
        // without a view; entering BREATHE then starts the breathing animation.
        super.register(view, listener);
        session.addListener(sessionListener);

        setCoordinationState(BREATHE);
    }

    @Override
    public void unregister()
    {
        // Stops both animations and clears their image views while the view is still attached,
        // before the superclass detaches it.
        stopBreathingAnim();
        stopTapAnim();
        session.removeListener(sessionListener);
        super.unregister();
    }

    private int getElementDiameter()
    {
        // While no view is registered this returns 0 and leaves the cache at 0, so the next call
        // tries again.
        if (elementDiameter == 0)
        {
            if (view != null)
            {
                Resources resources = view.getContext().getResources();
                elementDiameter = resources.getDimensionPixelSize(R.dimen.dralefenTapAndHold_uiElementDiameter);
            }
        }
        return elementDiameter;
    }

    private void stopBreathingAnim()
    {
        // The looping drawable is stopped before its image view is cleared.
        if (breathingAnim != null && breathingAnim.isRunning())
        {
            breathingAnim.stop();
        }

        if (view == null)
            return;

        ImageView breathingAnimView = view.findViewById(R.id.dralefenLensView_imageView_breathing);
        breathingAnimView.setImageDrawable(null);
    }

    private void stopTapAnim()
    {
        // The tap drawable is stopped even when not running, and its image view is cleared when a
        // view is present.
        if (tapAnim != null)
        {
            tapAnim.stop();
        }

        if (view == null)
            return;

        ImageView tapAnimView = view.findViewById(R.id.dralefenLensView_imageView_tap);
        tapAnimView.setImageDrawable(null);
    }

    private void startBreathingAnim()
    {
        if (view == null)
            return;

        if (breathingAnim == null)
        {
            breathingAnim = AnimatedVectorDrawableCompat.create(view.getContext(), R.drawable.dralefen_avd_breathing);
            breathingAnim.registerAnimationCallback(breathingAnimCallback);
        }

        AppCompatImageView breathingAnimView = view.findViewById(R.id.dralefenLensView_imageView_breathing);
        // The view starts transparent with the drawable already running, then fades in over 1000
        // ms after a 900 ms delay, so breathing reappears gradually after a tap or search.
        breathingAnimView.setAlpha(0.0f);
        breathingAnimView.setImageDrawable(breathingAnim);
        breathingAnim.start();
        breathingAnimView.animate().alpha(1.0f).setDuration(1_000).setStartDelay(900).start();
    }

    private void showTapAnimation()
    {
        if (view == null)
            return;

        if (tapAnim == null)
        {
            Context currentContext = view.getContext();
            tapAnim = AnimatedVectorDrawableCompat.create(currentContext, R.drawable.dralefen_avd_tap);
            tapAnim.registerAnimationCallback(tapAnimCallback);
        }

        ImageView tapAnimView = view.findViewById(R.id.dralefenLensView_imageView_tap);

        // Centres the tap image view on the recorded tap point using its current laid-out size.
        tapAnimView.setX(x - (tapAnimView.getWidth()/2));
        tapAnimView.setY(y - (tapAnimView.getHeight()/2));
        tapAnimView.setImageDrawable(tapAnim);
        tapAnim.start();
    }

    private void setCoordinationState(@CoordinationState int coordinationState)
    {
        // Without a view the state is left unchanged, so all transitions are ignored until
        // register.
        if (!hasView())
            return;

        this.coordinationState = coordinationState;

        switch (this.coordinationState)
        {
            case VALID_TAP:
                stopBreathingAnim();
                showTapAnimation();
                // A short 25 ms vibration marks a valid tap; SEARCH uses 50 ms.
                vibrate(25);
                break;

            case INVALID_TAP:
                tapValidator.cancelValidation();
                showRipple(x, y);
                // INVALID_TAP passes straight through to BREATHE by recursion, so
                // coordinationState never stays at INVALID_TAP.
                setCoordinationState(BREATHE);
                break;

            case VALIDATING_TAP:
                // Cancelling first means a pending countdown from an earlier tap cannot fire for
                // this one.
                tapValidator.restartValidation();
                break;

            case BREATHE:
                stopTapAnim();
                startBreathingAnim();
                break;

            case AWAITING_SEARCH:
                // Nothing to do here; the session listener moves the flow on when a search starts.
                break;

            case SEARCH:
                vibrate(50);
                break;

            case ZOOM:
                tapValidator.cancelValidation();
                stopBreathingAnim();
                stopTapAnim();
                break;
        }
    }
    /***************************************************** TOUCH TRACKING **********************************************************/

    private void trackTouchEnd(int action)
    {
        // Only the primary pointer's lift or a cancel is reported, so a two-finger gesture reports
        // one touch end.
        if (action == MotionEvent.ACTION_POINTER_UP)
        {
            // don't report on pointer events.  Should only be reported at the pointer 0
            return;
        }
        Logging.getInstance().d("Dralefen","trackTouchEnd: " + action);
        SharedInstanceManager.getInstance().getEventReporter().track(TouchEventDescriptor.forSearchTouchEnd());
    }

    /*********************************************** SHOW UI ELEMENTS *************************************************/

    private void showRipple(float x, float y)
    {
        if(view == null)
            return;

        // A new ripple view is inflated for each invalid tap and added to the registered view,
        // which is cast to RelativeLayout.
        final AppCompatImageView ripple = (AppCompatImageView)LayoutInflater.from(view.getContext()).inflate(R.layout.dralefen_view_ripple, null, false);
        ((RelativeLayout)view).addView(ripple);// TODO: Catch if not relative layout

        // Centres the ripple on the tap using the element diameter: a diameter of 120 at (500,
        // 800) places it at (440, 740).
        ripple.setX(x - ((float)getElementDiameter() / 2));
        ripple.setY(y - ((float)getElementDiameter() / 2));

        // A fresh drawable per ripple, removed from the layout when its animation ends, so
        // overlapping ripples don't share state and don't pile up.
        final AnimatedVectorDrawableCompat avd = AnimatedVectorDrawableCompat.create(view.getContext(), R.drawable.dralefen_avd_ripple);
        avd.registerAnimationCallback(new Animatable2Compat.AnimationCallback()
        {
            @Override
            public void onAnimationEnd(Drawable drawable)
            {
                if (hasView())
                {
                    ((RelativeLayout) view).removeView(ripple);
                }
            }
        });

        ripple.setAlpha(0.0f);
        ripple.setImageDrawable(avd);

        // Fades the ripple in over 75 ms while its drawable plays.
        ripple.animate().alpha(1).setDuration(75).start();

        avd.start();
    }

    private void vibrate(long duration)
    {
        if (view == null)
            return;

        if (vibrator == null)
        {
            vibrator = (Vibrator) view.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }

        // API 26 and above use a one-shot effect at default amplitude; older versions use the
        // duration-only overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE));
        }
        else
        {
            vibrator.vibrate(duration);
        }
    }

    /************************************************* TAP VALIDATOR **************************************************/

    private final class TapValidator extends CountDownTimer
     {

        /**
         * Total and interval are both 75 ms, so onTick does nothing useful and onFinish fires 75
         * ms after start.
         */
        public TapValidator()
        {
            super(75, 75);
        }

        @Override
        public void onTick(long l)
        {

        }

        @Override
        public void onFinish()
        {
            // Reaching the end of the countdown is the only way into VALID_TAP.
            setCoordinationState(VALID_TAP);
        }

        private void restartValidation()
        {
            cancel();
            start();
        }

        private void cancelValidation()
        {
            cancel();
        }
    }
}
