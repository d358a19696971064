/*
 * Shows a picked gallery image full screen and turns a tap on it into an animated hand-off: the
 * tap is reported to the listener, the image shrinks through a circular reveal, and a circular
 * thumbnail replaces it, then scales, drops and fades before the view hides itself.
 * displayGallerySelection must run first, because it sets the uri and listener and builds the
 * preview whose size later steps read. Control passes from touchListener to revealListener to
 * animationListener, and these share uri, previewImage, tapAnimationView and animatingOut. Hiding
 * or detaching the view cancels both animations so that a pending stage does not carry on.
 */
package it.dralefen.sdk.internal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import it.dralefen.sdk.R;

import java.io.IOException;

public class DralefenGalleryPreview extends CodeDetail_RevealFrameLayout implements View.OnAttachStateChangeListener {

    /**
     * Length in ms of the circular reveal that starts on a tap.
     */
    private static final long DURATION_ANIM_PREVIEW = 250;
    /**
     * Each of the three thumbnail stages (scale, drop, fade) lasts this long, and they run one
     * after another, so the thumbnail sequence takes 600 ms.
     */
    private static final long DURATION_ANIM_THUMBNAIL = 200;
    /**
     * Maximum finger travel in dp between down and up for a touch to count as a tap; it is
     * multiplied by density, so 3 dp is 6 px at density 2.
     */
    private final static double TAP_DISTANCE_THRESHOLD = 3;
    /**
     * Radius in raw pixels, not dp: the reveal ends at it and the thumbnail is cropped to it, and
     * the 400 px thumbnail frame and the 400 divisor in createThumbnailAnimation both follow from
     * it.
     */
    private static final int CIRCLE_RADIUS = 200;
    /**
     * Diameter in dp that the thumbnail shrinks to; it is also the tooltip's minimum height.
     */
    private static final int FINAL_DIAMETER = 40;

    Uri uri;

    ImageView previewImage;
    ImageView closeButton;
    TextView tooltipView;
    ImageView thumbnailImage;
    Animator revealAnimator;
    AnimationSet thumbnailAnimation;

    /**
     * Set when the reveal starts and kept true through the thumbnail animation; cleared when the
     * view is hidden or when the reveal ends while the view is not visible.
     */
    boolean animatingOut;

    DralefenGalleryPreviewListener listener;

    int touchDownX;
    int touchDownY;

    BitmapUtils bitmapUtils;

    /**
     * Looked up from the root view on a tap only when addThumbnailOnTap is set; otherwise it stays
     * null, and the final tap animation is skipped.
     */
    TapAnimationView tapAnimationView;

    boolean addThumbnailOnTap;

    public DralefenGalleryPreview(Context context) {
        super(context);
        init();
    }

    public DralefenGalleryPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DralefenGalleryPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DralefenGalleryPreview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        bitmapUtils = new BitmapUtils();
        // Registers the view with itself so that onViewDetachedFromWindow can stop the animations
        // and drop the children.
        addOnAttachStateChangeListener(this);
    }

    void addPreviewImage(Uri uri) {
        previewImage = new ImageView(getContext());
        previewImage.setImageURI(uri);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);

        previewImage.setLayoutParams(params);

        previewImage.setOnTouchListener(touchListener);
        previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

        addView(previewImage);
    }

    /**
     * Must run after layout because it reads previewImage's measured size; displayGallerySelection
     * posts it for that reason.
     */
    void addTooltip() {
        int tooltipMargin = 16;

        float bottomDiffForImageViewBounds = 0;
        int intrinsicWidth = previewImage.getDrawable().getIntrinsicWidth();
        int intrinsicHeight = previewImage.getDrawable().getIntrinsicHeight();
        // Skips the adjustment when either height is zero, which also avoids a division by zero
        // before layout.
        if (intrinsicHeight != 0 && previewImage.getHeight() != 0) {
            float imageAspectRatio = (float) intrinsicWidth / intrinsicHeight;
            float previewAspectRatio = (float) previewImage.getWidth() / previewImage.getHeight();
            if (imageAspectRatio >= previewAspectRatio) {
                // in this case, previewImage will match the width of the device, but below the
                // image there will be empty space -- we'll account for that space
                float scaledImageHeight = intrinsicHeight * ((float)previewImage.getWidth() / intrinsicWidth);
                // Example: a 4000x3000 image in a 1080x1920 preview scales to 1080x810, which
                // leaves (1920-810)/2 = 555 px empty below it; that amount is added to the bottom
                // margin so the tooltip sits just above the image.
                bottomDiffForImageViewBounds = (previewImage.getHeight() - scaledImageHeight) / 2f;
            }
        }

        tooltipView = new TextView(getContext());
        // The text is looked up by resource name in the context's package at run time, not through
        // R.
        tooltipView.setText(getContext().getString(
                getResources().getIdentifier("dralefen_tooltip_gallery_image_search", "string", getContext().getPackageName()))
        );
        tooltipView.setBackgroundResource(R.drawable.dralefen_shape_tooltip_bg);
        tooltipView.setMaxLines(2);
        tooltipView.setTextColor(getResources().getColor(R.color.dralefen_white));
        tooltipView.setTextSize(14);
        tooltipView.setGravity(Gravity.CENTER);
        tooltipView.setMinHeight(dpToPxInt(FINAL_DIAMETER));

        tooltipView.setPadding(dpToPxInt(12), dpToPxInt(2), dpToPxInt(12), dpToPxInt(2));

        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.setMargins(
                dpToPxInt(tooltipMargin),
                0,
                dpToPxInt(tooltipMargin),
                dpToPxInt(tooltipMargin)+(int)bottomDiffForImageViewBounds);
        tooltipView.setLayoutParams(params);
        addView(tooltipView);
    }

    /**
     * Assumes the thumbnail starts at 2*CIRCLE_RADIUS = 400 px. At density 2 the target is 80 px,
     * so scale is 0.2; on a 1600 px tall view the drop is 800 + 200*0.2 = 840 px, which brings the
     * shrunken circle's top edge to the bottom of the view.
     */
    AnimationSet createThumbnailAnimation() {
        // our starting diameter is 400 px, so we will obtain the scale by dividing the desired
        // final diameter in px by 400
        float scale = dpToPxInt(FINAL_DIAMETER) / (float)400;

        // the final y-translation will be half the screen height plus our final radius as a
        // scaled value of our starting radius (the circle is scaled by the same factor)
        float yTranslation = (getHeight() / 2f) + (CIRCLE_RADIUS * scale);

        AnimationSet set = new AnimationSet(true);

        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, scale, 1.0f, scale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(DURATION_ANIM_THUMBNAIL);
        set.addAnimation(scaleAnim);

        final TranslateAnimation translateAnim = new TranslateAnimation(0f, 0f, 0f,
                yTranslation);
        translateAnim.setDuration(DURATION_ANIM_THUMBNAIL);
        translateAnim.setStartOffset(DURATION_ANIM_THUMBNAIL); // start after scaling is done
        set.addAnimation(translateAnim);

        final AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        alphaAnim.setDuration(DURATION_ANIM_THUMBNAIL);
        alphaAnim.setStartOffset(DURATION_ANIM_THUMBNAIL * 2); // start after translating is done
        set.addAnimation(alphaAnim);

        set.setAnimationListener(animationListener);
        // Keeps the faded, moved end state after the set finishes, so the thumbnail does not snap
        // back before the listener clears the views.
        set.setFillAfter(true);

        return set;
    }

    /**
     * Final stage: clears all children and reloads the picked image. If thumbnail hand-off is on,
     * the view is still visible and both helpers exist, it passes a circle-cropped copy to
     * tapAnimationView; in every case it then hides the view.
     */
    DralefenAnimationListener animationListener = new DralefenAnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            removeAllViews();

            Bitmap bitmap = BitmapUtils.loadBitmap(getContext(), uri);

            if (bitmap == null) {
                setVisibility(GONE);
                return;
            }

            if (addThumbnailOnTap) {
                // bitmapUtils is nulled on detach, and tapAnimationView is set only on a tap with
                // addThumbnailOnTap, so both are checked here.
                if (getVisibility() == VISIBLE && bitmapUtils != null && tapAnimationView != null) {
                    tapAnimationView.animateTap(bitmapUtils
                            .cropToCircle(bitmap));
                }
            }

            setVisibility(GONE);
        }
    };

    AnimatorListenerAdapter revealListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animator) {
            // Cancelling the animator, as setVisibility does on hide, still fires this callback;
            // the view is then not visible, so the thumbnail stage is skipped and only the flag is
            // reset.
            if (getVisibility() != VISIBLE) {
                animatingOut = false;
                return;
            }

            thumbnailImage = (ImageView) View.inflate(getContext(), R.layout.dralefen_gallery_preview_thumbnail, null);
            thumbnailImage.setImageBitmap(getScaledCircularBitmapFromUri());
            thumbnailImage.setLayoutParams(getThumbnailLayoutParams());
            thumbnailImage.setScaleType(ImageView.ScaleType.CENTER);
            addView(thumbnailImage);

            if (previewImage != null) {
                // Hidden rather than removed; the thumbnail stands in for it until
                // animationListener clears all children.
                previewImage.setVisibility(INVISIBLE);
            }

            thumbnailAnimation = createThumbnailAnimation();
            thumbnailImage.setAnimation(thumbnailAnimation);
            thumbnailAnimation.start();
        }

        @Override
        public void onAnimationStart(Animator animation) {
            animatingOut = true;
        }
    };

    void addCloseButton() {
        // Density is truncated to an int, so at 2.625 every size here uses 2; at density 3 the
        // button is 120 px with 48 px margins.
        int screenDensity = (int) getContext().getResources().getDisplayMetrics().density;
        int margin = 16 * screenDensity;
        int buttonSize = 40 * screenDensity;
        closeButton = new ImageView(getContext());
        closeButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.dralefen_ic_close));
        closeButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.dralefen_white));
        closeButton.setBackground(getContext().getResources().getDrawable(R.drawable.dralefen_shape_oval_black_transparent_40));
        int padding = screenDensity * 8;
        closeButton.setPadding(padding, padding, padding, padding);

        LayoutParams params = new LayoutParams(
                buttonSize,
                buttonSize);
        // A left margin of width minus button size minus margin, with a matching bottom margin,
        // pins the button to the top-right corner; this needs the measured size, which is why the
        // call is posted after layout.
        params.setMargins(
                getWidth()-buttonSize-margin,
                margin,
                margin,
                getHeight()-buttonSize-margin);
        params.gravity = Gravity.END;
        closeButton.setLayoutParams(params);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setVisibility(GONE);

                if (listener != null) {
                    listener.onGalleryDismissed();
                }
            }
        });

        addView(closeButton);
    }

    /**
     * Entry point; it must be called before any tap, because the touch listener and the later
     * stages read listener, uri and previewImage.
     */
    public void displayGallerySelection(DralefenGalleryPreviewListener listener, final Uri uri) {
        this.listener = listener;
        this.uri = uri;
        // Drops any children left over from a previous selection.
        removeAllViews();

        setBackgroundResource(R.color.dralefen_black);

        addPreviewImage(uri);
        // Posting defers the close button and tooltip until previewImage has been laid out, since
        // both read measured sizes.
        previewImage.post(new Runnable() {
            @Override
            public void run() {
                addCloseButton();
                addTooltip();
            }
        });
    }

    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchDownX = (int) event.getX();
                touchDownY = (int) event.getY();
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                int upX = (int) event.getX();
                int upY = (int) event.getY();

                int xDiff = Math.abs(upX - touchDownX);
                int yDiff = Math.abs(upY - touchDownY);

                double distance = Math.sqrt(Math.pow(xDiff, 2) + Math.pow(yDiff, 2));
                double density = getContext().getResources().getDisplayMetrics().density;

                // Example at density 2: a down at (100,100) and an up at (103,104) give a distance
                // of 5, within 6 px, so it counts as a tap; a longer move is ignored.
                if (distance <= density * TAP_DISTANCE_THRESHOLD) {
                    // Removing the listener stops a second tap from starting the sequence again.
                    previewImage.setOnTouchListener(null);
                    setBackgroundColor(Color.TRANSPARENT);

                    if (listener != null) {
                        Matrix inverse = new Matrix();
                        // The inverted image matrix maps view coordinates into the drawable's own
                        // coordinates, and those are what the listener receives.
                        previewImage.getImageMatrix().invert(inverse);
                        float[] touchPoint = new float[] {event.getX(), event.getY()};
                        inverse.mapPoints(touchPoint);

                        if (addThumbnailOnTap && getVisibility() == VISIBLE) {
                            tapAnimationView = (TapAnimationView) getRootView()
                                    .findViewById(R.id.floating_thumbnail);

                            tapAnimationView
                                    .prepare(
                                            null,
                                            getWidth() / 2,
                                            getHeight() / 2);
                        }

                        listener.onGalleryPreviewTap(DralefenGalleryPreview.this, uri, new Float[] {touchPoint[0], touchPoint[1]});
                    }

                    removeView(tooltipView);
                    removeView(closeButton);

                    int centerX = getWidth() / 2;
                    int centerY = getHeight() / 2;
                    // The reveal starts at half the view height and shrinks to CIRCLE_RADIUS
                    // around the centre, leaving a 400 px circle that the thumbnail then covers.
                    int initialRadius = getHeight() / 2;
                    float finalRadius = CIRCLE_RADIUS;
                    revealAnimator = CodeDetail_ViewAnimationUtils
                        .createReveal(previewImage, centerX, centerY, initialRadius, finalRadius);
                    revealAnimator.setDuration(DURATION_ANIM_PREVIEW);
                    revealAnimator.addListener(revealListener);
                    revealAnimator.start();
                }
            }

            // Consuming every event, ACTION_DOWN included, keeps the matching ACTION_UP coming to
            // this listener.
            return true;
        }
    };

    /**
     * Scales the picked image the way FIT_CENTER does in previewImage, then crops a circle of
     * CIRCLE_RADIUS, so the thumbnail matches the circle the reveal left on screen; returns null
     * on a read error or after detach.
     */
    Bitmap getScaledCircularBitmapFromUri() {
        try {
            Bitmap original = MediaStore.Images.Media
                    .getBitmap(getContext().getContentResolver(), uri);

            if (original == null) {
                return null;
            }

            float originalImageHeight = original.getHeight();
            float originalImageWidth = original.getWidth();
            float previewHeight = previewImage.getHeight();
            float previewWidth = previewImage.getWidth();

            float heightScale = previewHeight / originalImageHeight;
            float widthScale = previewWidth / originalImageWidth;
            float inferredWidth = originalImageWidth * heightScale;
            float inferredHeight = previewHeight;

            // if scaling to the previewImage height results in the width not fitting, we
            // need to scale to the width and recalculate the height
            if (inferredWidth >= previewWidth) {
                // Example: a 3000x4000 image in a 1080x1920 preview gets a height scale of 0.48
                // and a width of 1440, which is too wide, so the width scale 0.36 is used instead,
                // giving 1080x1440.
                inferredWidth = originalImageWidth * widthScale;
                inferredHeight = originalImageHeight * widthScale;
            }

            Bitmap scaled = Bitmap.createScaledBitmap(
                    original, (int)inferredWidth, (int)inferredHeight, false);
            return scaled != null && bitmapUtils != null ?
                    bitmapUtils.cropToCircleWithRadius(scaled, CIRCLE_RADIUS) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 400x400 px and centred, so the circle sits where the reveal ended.
     */
    FrameLayout.LayoutParams getThumbnailLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                CIRCLE_RADIUS*2,
                CIRCLE_RADIUS*2);
        params.gravity = Gravity.CENTER;
        return params;
    }

    /**
     * Example: 40 dp at density 2.75 is 110 px.
     */
    public float dpToPx(float dp){
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return dp * displayMetrics.density;
    }

    /**
     * Truncates rather than rounds, so 110.4 px becomes 110.
     */
    private int dpToPxInt(int dp) {
        return (int) dpToPx(dp);
    }

    /**
     * True while the tap sequence is under way; see animatingOut for when it clears.
     */
    public boolean isAnimatingOut() {
        return animatingOut;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // animationListener checks for this null before cropping.
        bitmapUtils = null;
    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Listeners are removed before cancelling, so that the cancel does not run the next stage
        // on a detached view.
        if (thumbnailAnimation != null) {
            thumbnailAnimation.setAnimationListener(null);
            thumbnailAnimation.cancel();
        }

        if (revealAnimator != null) {
            revealAnimator.removeAllListeners();
            revealAnimator.cancel();
        }

        removeAllViews();
    }

    public void setShouldAddThumbnailOnTap(boolean shouldAddThumbnailOnTap) {
        this.addThumbnailOnTap = shouldAddThumbnailOnTap;
    }

    @Override
    public void setVisibility(int visibility) {
        // super runs first so that, when the cancel below fires revealListener's end callback, the
        // view already reads as not visible and the thumbnail stage is skipped.
        super.setVisibility(visibility);

        if (visibility != VISIBLE) {
            if (revealAnimator != null) {
                revealAnimator.cancel();
            }
            if (thumbnailAnimation != null) {
                thumbnailAnimation.cancel();
            }

            animatingOut = false;
        }
    }
}
