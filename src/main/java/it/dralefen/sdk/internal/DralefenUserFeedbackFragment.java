/*
 * Shows a feedback screen with the circle-cropped search photo, a product image downloaded from a
 * URL stored in the arguments, a star rating control, and close and submit buttons. User actions
 * are not handled here: launch, close and submit (with the current rating) become events
 * dispatched to the view model. The view model must be set through setViewModel before onCreate
 * for the launch event to be sent. The search photo must be set before the view is created, since
 * onViewCreated crops it then. The product image download runs on the thread pool and is
 * cancelled, and the view model reference dropped, when the view is destroyed.
 */
package it.dralefen.sdk.internal;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import it.dralefen.sdk.R;

public class DralefenUserFeedbackFragment extends Fragment {

    /**
     * Argument key under which newInstance stores the product image URL that getProductImageUrl
     * reads back.
     */
    private static final String KEY_PRODUCT_IMAGE_URL = "KEY_PRODUCT_IMAGE_URL";

    private final BitmapUtils bitmapUtils = new BitmapUtils();
    /**
     * Null until setViewModel is called and again after onDestroyView, which is why every listener
     * checks it before dispatching.
     */
    private DralefenUserFeedbackViewModel viewModel;

    /**
     * Kept so onDestroyView can cancel a download that is still running.
     */
    private DownloadImageTask downloadImageTask;
    /**
     * Set by setSearchPhoto and read only once, in onViewCreated.
     */
    private Bitmap searchPhoto;

    // region views
    private AppCompatImageView closeBtn;
    private AppCompatImageView photo;
    private AppCompatImageView productImage;
    private ViewGroup root;
    private DralefenStarRatingView starRatingView;
    private ViewGroup submitBtn;
    // endregion

    // region listeners
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (viewModel != null) {
                viewModel.dispatchEvent(DralefenUserFeedbackViewModelEvent.createClose());
            }
        }
    };
    // consumes clicks on the root view
    private View.OnClickListener rootClickListener = new View.OnClickListener() {
        // Left empty; setOnClickListener also makes the root clickable, and that alone is what
        // stops the taps.
        @Override
        public void onClick(View v) {
        }
    };
    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (viewModel != null) {
                // The rating is read at tap time, so the event carries whatever star count the
                // control shows at that moment.
                viewModel.dispatchEvent(DralefenUserFeedbackViewModelEvent.createSubmit(starRatingView.getRating()));
            }
        }
    };
    // endregion

    public static DralefenUserFeedbackFragment newInstance(String productImageUrl) {
        // The URL goes into the arguments so it survives recreation by the fragment manager; the
        // photo and view model are plain fields and do not.
        final DralefenUserFeedbackFragment fragment = new DralefenUserFeedbackFragment();
        final Bundle args = new Bundle();
        args.putString(KEY_PRODUCT_IMAGE_URL, productImageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    // region Fragment

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent from onCreate, which runs once per fragment instance, so recreating only the view
        // does not send the launch event again.
        if (viewModel != null) {
            viewModel.dispatchEvent(DralefenUserFeedbackViewModelEvent.createLaunch());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_dralefen_user_feedback, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels with interruption unless the task was already cancelled.
        if (downloadImageTask != null && !downloadImageTask.isCancelled()) {
            downloadImageTask.cancel(true);
        }
        // From here on the listeners drop taps until setViewModel is called again.
        viewModel = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        closeBtn = view.findViewById(R.id.dralefenUserFeedback_imageView_close);
        photo = view.findViewById(R.id.dralefenUserFeedback_imageView_photo);
        productImage = view.findViewById(R.id.dralefenUserFeedback_imageView_productImage);
        root = view.findViewById(R.id.dralefenUserFeedback_viewGroup_root);
        starRatingView = view.findViewById(R.id.dralefenUserFeedback_starRatingView);
        submitBtn = view.findViewById(R.id.dralefenUserFeedback_viewGroup_submit);

        closeBtn.setOnClickListener(closeClickListener);
        root.setOnClickListener(rootClickListener);
        submitBtn.setOnClickListener(submitClickListener);
        // searchPhoto must already have been passed to setSearchPhoto; this is the only place it
        // is read.
        photo.setImageBitmap(bitmapUtils.cropToCircle(searchPhoto));

        // A null or empty URL skips the download, leaving the product image view as the layout
        // defines it.
        if (!TextUtils.isEmpty(getProductImageUrl())) {
            downloadImageTask = new DownloadImageTask(productImage, getProductImageUrl(), true);
            // Uses the shared thread pool instead of AsyncTask's default serial executor, so the
            // download does not queue behind other AsyncTasks.
            downloadImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    // endregion

    public void setSearchPhoto(Bitmap searchPhoto) {
        this.searchPhoto = searchPhoto;
    }

    public void setViewModel(@Nullable DralefenUserFeedbackViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Returns null when the fragment has no arguments, as when it is built with the bare
     * constructor and not through newInstance.
     */
    private String getProductImageUrl() {
        return getArguments() != null ? getArguments().getString(KEY_PRODUCT_IMAGE_URL) : null;
    }
}
