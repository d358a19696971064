/*
 * Routes taps from a search bar's views to the matching screen by comparing the tapped view with
 * the views a builder stored. The builder fills one private instance field by field, and create
 * hands out that instance. Every view should therefore be set before taps arrive. A barcode tap
 * starts a camera permission request whose outcome reaches PermissionsRequester callbacks. When
 * this listener receives them itself, a grant opens a scanner and anything short of a full grant
 * does nothing.
 */
package com.garbetor.home.utilities;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.permission.PermissionsRequester;
import com.garbetor.core.permission.RuntimePermission;
import com.garbetor.core.utils.redlaser.activity.RLScannerActivity;
import com.garbetor.core.utils.vision.barcodereader.BarcodeCaptureActivity;
import com.garbetor.imagesearch.activities.ImageSearchActivityNew;
import com.garbetor.search.plp.activities.PLPActivityNew;
import com.garbetor.search.voice.VoiceSearchActivity;

import java.util.Collections;

/**
 * The taps of a search bar: its field opens the product list's search, its barcode button asks
 * for the camera (request 103, answered to the screen when it hears permissions, else here, and
 * the scanner opens once it is granted), its camera button opens image search and its microphone
 * the voice search.
 */
public class SearchTextListener implements View.OnClickListener, PermissionsRequester {

    /** The request of the camera permission that the scanner needs; the screen opens the scanner once it is granted. */
    public static final int SCANNER_PERMISSION_REQUEST = 103;

    private AbstractActivity activity;
    private EditText searchEditText;
    private ImageView barcodeScanIV;
    private ImageView imageSearchIV;
    private ImageView voiceSearchIV;
    /** The page that the search bar is on, for analytics. */
    private String searchPage;

    /**
     * Private so that instances come only from SearchTextListenerBuilder.
     */
    private SearchTextListener() {
    }

    @Override
    public void onClick(View view) {
        // Views are matched by reference, so only the instances given to the builder count; a
        // click from any other view falls through every branch.
        if (view == barcodeScanIV) {
            // Whether the activity implements PermissionsRequester is checked at each tap; only
            // when it doesn't does this listener's own grant handler open the scanner.
            activity.requestPermissions(Collections.singletonList(new RuntimePermission(Manifest.permission.CAMERA,
                    activity.getString(R.string.need_access_camera))), SCANNER_PERMISSION_REQUEST,
                    activity instanceof PermissionsRequester ? (PermissionsRequester) activity : this);
        } else if (view == imageSearchIV) {
            activity.startActivity(new Intent(activity, ImageSearchActivityNew.class));
        } else if (view == voiceSearchIV) {
            activity.startActivity(new Intent(activity, VoiceSearchActivity.class));
        } else if (view == searchEditText) {
            // Only the search field's launch and the scanner's are followed by
            // startActivityAnimation; image and voice search open without it.
            activity.startActivity(new Intent(activity, PLPActivityNew.class));
            activity.startActivityAnimation("");
        }
    }

    /** The camera is allowed on a screen that doesn't hear permissions itself (the product page): the scanner opens, as from home. */
    @Override
    public void onAllRequestedPermissionsGranted(int requestCode) {
        // Environment.isFirstPhone() picks the scanner: RLScannerActivity when it returns true,
        // BarcodeCaptureActivity otherwise.
        activity.startActivity(new Intent(activity, Environment.isFirstPhone() ? RLScannerActivity.class : BarcodeCaptureActivity.class));
        activity.startActivityAnimation("");
    }

    @Override
    public void onAllRequestedPermissionsDenied(int requestCode) {
        // without the camera there is nothing to scan with
    }

    @Override
    public void onRequestPermissionsPartiallyGranted(int requestCode, String[] permissions, boolean[] grantedStatuses) {
        // A partial grant is handled exactly like a full denial, so the scanner opens only when
        // every requested permission, here just the camera, is granted.
        onAllRequestedPermissionsDenied(requestCode);
    }

    /**
     * Collects the listener's views and page; each setter writes straight into the one instance
     * and returns the builder for chaining.
     */
    public static class SearchTextListenerBuilder {

        private final SearchTextListener listener = new SearchTextListener();

        public SearchTextListenerBuilder setActivity(AbstractActivity activity) {
            listener.activity = activity;
            return this;
        }

        public SearchTextListenerBuilder setSearchEditText(EditText searchEditText) {
            listener.searchEditText = searchEditText;
            return this;
        }

        public SearchTextListenerBuilder setBarcodeScanIV(ImageView barcodeScanIV) {
            listener.barcodeScanIV = barcodeScanIV;
            return this;
        }

        public SearchTextListenerBuilder setImageSearchIV(ImageView imageSearchIV) {
            listener.imageSearchIV = imageSearchIV;
            return this;
        }

        public SearchTextListenerBuilder setvoiceSearchIV(ImageView voiceSearchIV) {
            listener.voiceSearchIV = voiceSearchIV;
            return this;
        }

        public SearchTextListenerBuilder setSearchPage(String searchPage) {
            listener.searchPage = searchPage;
            return this;
        }

        /**
         * Returns the same instance on every call, so setters used after create still change a
         * listener already handed out.
         */
        public SearchTextListener create() {
            return listener;
        }
    }
}
