/*
 * Shows a local image file, whose path comes in the launching intent, full screen in a pinch-zoom
 * view that closes on a single tap. onCreate reads the path, builds a gesture detector whose
 * single tap finishes the activity, then has Picasso decode the file into the target field. When
 * the bitmap arrives, the target keeps it, shows it centred inside the view and attaches the
 * detector as the view's tap listener. onDestroy cancels any pending load, clears the target and
 * recycles the bitmap.
 */
package com.garbetor.product.imagespin.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.meldelio.Meldelio;
import com.polites.android.GestureImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.garbetor.R;
import com.garbetor.THDApplication;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.utils.logging.l;

import java.io.File;

/**
 * FullScreen pinch zoom image view to enlarge the representative image.
 *
 */
public class ImageSpinPinchZoomActivity extends AbstractActivity {
    private Bitmap bitmapImage;
    private GestureDetector gestureDetector;
    private static final String TAG = ImageSpinPinchZoomActivity.class.getSimpleName();

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_pip_pinch_zoom);
        // The extra is a file path handed to new File below; if it is absent the value is null and
        // the File constructor throws NullPointerException.
        imageUrl = getIntent().getStringExtra("INTENT_EXTRAS_IMAGE_URI");
        gestureDetector = new GestureDetector(ImageSpinPinchZoomActivity.this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Meldelio.evaluateEvent(this, "onSingleTapConfirmed", new Object[]{e});
                // A confirmed single tap closes the screen; returning true marks the tap as
                // consumed, while the other callbacks return false and so report nothing consumed.
                finish();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                Meldelio.evaluateEvent(this, "onDoubleTap", new Object[]{e});
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                Meldelio.evaluateEvent(this, "onDown", new Object[]{e});
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                Meldelio.evaluateEvent(this, "onFling", new Object[]{e1, e2, velocityX, velocityY});
                return false;
            }
        });
        l.i(TAG, imageUrl);
        // Skipping the memory cache means the decoded bitmap is neither read from nor stored in
        // Picasso's cache, which matters because onDestroy recycles it.
        Picasso.with(THDApplication.getInstance()).load(new File(imageUrl)).skipMemoryCache().into(target);

    }

    String imageUrl;

    private GestureImageView gestureImageView;

    /**
     * Kept in a field because Picasso holds targets only weakly; a target referenced nowhere else
     * could be collected before the bitmap arrives.
     */
    private Target target = new Target() {
        @Override
        public void onBitmapFailed(Drawable arg0) {
            Meldelio.evaluateEvent(this, "onBitmapFailed", new Object[]{arg0});
            hideProgressDialog();
        }

        @Override
        public void onPrepareLoad(Drawable arg0) {
            Meldelio.evaluateEvent(this, "onPrepareLoad", new Object[]{arg0});
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            Meldelio.evaluateEvent(this, "onBitmapLoaded", new Object[]{bitmap, from});
            hideProgressDialog();
            bitmapImage = bitmap;
            // The view is looked up only here, so gestureImageView stays null until a load
            // succeeds, and taps do nothing until then.
            gestureImageView = (GestureImageView) findViewById(R.id.pinch_zoom_IV);
            gestureImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            gestureImageView.setImageBitmap(bitmapImage);
            gestureImageView.setOnTapListener(gestureDetector);
        }

    };

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops a still-running load from calling back into the destroyed activity and
        // its views.
        if (target != null) {
            Picasso.with(ImageSpinPinchZoomActivity.this).cancelRequest(target);
            target = null;
        }

        // Recycling frees the pixel memory at once; the bitmap must not be drawn after this.
        if (bitmapImage != null) {
            bitmapImage.recycle();
        }
        gestureImageView = null;

    }
}
