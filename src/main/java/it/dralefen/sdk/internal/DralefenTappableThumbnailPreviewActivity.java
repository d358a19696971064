/*
 * Builds its layout in code: a black FrameLayout holding an ImageView with the thumbnail file
 * decoded into it, and a DralefenDotsView on top. After setting the content, it registers itself
 * with the current coordinator and asks it to show the preview. showDots and playDotsAnimation
 * pass dot lists and callbacks on to the dots view. A tap anywhere, or dismiss, restores the
 * thumbnail through the coordinator and closes without a transition.
 */
package it.dralefen.sdk.internal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

/**
 * Shows the tapped search thumbnail full screen with the searching dots over it, until the
 * current DralefenTappableThumbnailCoordinator dismisses it.
 */
public class DralefenTappableThumbnailPreviewActivity extends Activity {

    private DralefenDotsView dotsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // decodeFile returns null when the file is missing or unreadable, which leaves the
        // ImageView empty rather than failing.
        Bitmap bitmap = BitmapFactory.decodeFile(getFileStreamPath(DralefenTappableThumbnailCoordinator.tempImageName).getPath());
        imageView.setImageBitmap(bitmap);
        root.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        dotsView = new DralefenDotsView(this);
        root.addView(dotsView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);

        // With no current coordinator, the activity closes straight away. attachPreview runs
        // before showPreview, so the coordinator already holds this activity when showing starts.
        DralefenTappableThumbnailCoordinator coordinator = DralefenTappableThumbnailCoordinator.getCurrent();
        if (coordinator == null) {
            finish();
            return;
        }
        coordinator.attachPreview(this);
        coordinator.showPreview();
    }

    void showDots(List<Point> dots) {
        dotsView.setDots(dots);
        dotsView.startAnimation();
    }

    void playDotsAnimation(Runnable callback) {
        dotsView.dismiss(callback);
    }

    void dismiss() {
        // The coordinator may be gone by now; the activity still finishes without it.
        DralefenTappableThumbnailCoordinator coordinator = DralefenTappableThumbnailCoordinator.getCurrent();
        if (coordinator != null) {
            coordinator.restoreThumbnail();
        }
        finish();
        // Called right after finish, (0, 0) drops the exit animation.
        overridePendingTransition(0, 0);
    }
}
