/*
 * Full-screen activity that downloads the image named by the "url" intent extra with Picasso and
 * shows it in a pinch-zoomable GestureImageView. onCreate first builds a gesture detector in which
 * a confirmed single tap closes the screen, then starts the load into the target field. The target
 * shows a progress dialog while loading and hides it on failure or success. On success it also
 * binds the bitmap and the detector to the view. onDestroy cancels any pending request and
 * recycles the bitmap.
 */
package com.garbetor.localads.activities;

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

public class LocalAdImagePinchZoomActivity extends AbstractActivity {

    /**
     * Kept so onDestroy can recycle it; stays null if no load ever succeeded.
     */
    private Bitmap bitmapImage;
    private GestureImageView gestureImageView;
    /**
     * Built in onCreate before the load starts, so it already exists when onBitmapLoaded attaches
     * it to the view.
     */
    private GestureDetector gestureDetector;

    String imageUrl;

    private static final String TAG = "LocalAdImagePinchZoomActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getAttributes().windowAnimations = R.style.Transition_Bloom;
        setContentView(R.layout.activity_pip_pinch_zoom);
        imageUrl = getIntent().getStringExtra("url");
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                Meldelio.evaluateEvent(this, "onFling", new Object[] { e1, e2, velocityX, velocityY });

                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                Meldelio.evaluateEvent(this, "onDown", new Object[] { e });

                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Meldelio.evaluateEvent(this, "onSingleTapConfirmed", new Object[] { e });

                // Fires only for a tap that is not part of a double tap; the other callbacks
                // return false and leave events unconsumed.
                finish();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                Meldelio.evaluateEvent(this, "onDoubleTap", new Object[] { e });

                return false;
            }

        });

        l.i(TAG, imageUrl);
        // skipMemoryCache makes Picasso neither read this image from nor store it in its memory
        // cache.
        Picasso.with(THDApplication.getInstance()).load(imageUrl).skipMemoryCache().into(target);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a late load callback from reaching views of the destroyed activity.
        if (target != null) {
            Picasso.with(LocalAdImagePinchZoomActivity.this).cancelRequest(target);
            target = null;
        }
        if (bitmapImage != null) {
            // Releases the pixel memory at once instead of waiting for garbage collection.
            bitmapImage.recycle();
        }
        gestureImageView = null;

    }

    /**
     * Held in a field because Picasso keeps only a weak reference to a Target, and an unreferenced
     * one could be collected before the load finishes.
     */
    private Target target = new Target() {

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            Meldelio.evaluateEvent(this, "onBitmapFailed", new Object[] { errorDrawable });

            hideProgressDialog();

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            Meldelio.evaluateEvent(this, "onPrepareLoad", new Object[] { placeHolderDrawable });

            showProgressDialog();

        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            Meldelio.evaluateEvent(this, "onBitmapLoaded", new Object[] { bitmap, from });

            hideProgressDialog();
            bitmapImage = bitmap;
            // The view is looked up only here, so gestureImageView stays null until the first
            // successful load.
            gestureImageView = (GestureImageView) findViewById(R.id.pinch_zoom_IV);
            gestureImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            gestureImageView.setImageBitmap(bitmapImage);

            // The detector is attached only after an image has loaded.
            gestureImageView.setOnTapListener(gestureDetector);
        }
    };
}
