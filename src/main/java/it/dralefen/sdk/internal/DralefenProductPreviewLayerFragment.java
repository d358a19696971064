/*
 * Shows a product preview card with the product name and prices from a
 * DralefenProductPreviewViewModel and an image downloaded on a background thread. Once the bitmap
 * is set, a one-shot global layout listener calls revealContent, which makes the content container
 * visible and animates a circular-style reveal from the image's centre. The close button, a tap on
 * the background and the back key each send the same dismiss event to eventDelegate. The more-info
 * link sends a more-info event with selected_item_index 0. setViewModel has to be called before
 * onViewCreated, because loadContent runs there and does nothing when the view model is null.
 */
package it.dralefen.sdk.internal;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import it.dralefen.sdk.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class DralefenProductPreviewLayerFragment extends DralefenBaseLayerFragment {
    private final static String LOG_TAG = "DralefenProductPreviewLayerFragment";

    /**
     * Found in onViewCreated; loadContent and revealContent rely on them being set.
     */
    AppCompatImageView productImageView;
    TextView productSummaryView;
    TextView priceView;
    TextView salePriceView;

    /**
     * Set through setViewModel; when it is null, loadContent shows nothing and the content is
     * never revealed.
     */
    DralefenProductPreviewViewModel viewModel;

    @NonNull
    @Override
    public String getLayerId() {
        // Fixed identifier that this layer reports for itself.
        return "dralefen.layer.default.product.preview";
    }

    /**
     * Returns early when the fragment is not attached to an activity. The texts are set on the
     * main thread right after the download starts, so they can appear before the image does.
     */
    void loadContent() {
        if (getActivity() == null) {
            return;
        }

        if (viewModel != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The download runs on this worker thread because Android forbids network
                    // access on the main thread.
                    final Bitmap bitmap = downloadImage(viewModel.getImageUrl());

                    // The fragment may have detached before the download finishes; the
                    // result is then dropped.
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    // Views may only be touched on the UI thread, so the bitmap is handed over
                    // through runOnUiThread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Registered before the bitmap is set, so the layout pass that follows
                            // gives the image view its final bounds before revealContent reads
                            // them.
                            productImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // Removing itself first makes the reveal run only once, even
                                    // though later layout passes fire the same observer.
                                    productImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    revealContent();
                                }
                            });

                            productImageView.setImageBitmap(bitmap);
                        }
                    });
                }
            });

            thread.start();

            // The prices are shown as the view model's strings; no formatting happens here.
            productSummaryView.setText(viewModel.getProductName());
            priceView.setText(viewModel.getProductPrice());
            salePriceView.setText(viewModel.getProductSalePrice());
        }
    }

    /**
     * Returns without animating when the fragment has no view any more, for example when the
     * delayed download completes after the view is destroyed.
     */
    void revealContent() {
        View wrapper = this.getView();

        if (wrapper == null)
            return;

        final View content = wrapper.findViewById(R.id.dralefen_previewCard_contentContainer);

        // Centre of the image view in its parent's coordinates; for example, left 100 and right
        // 300 give center_x 200.
        int center_x = (productImageView.getLeft() + productImageView.getRight()) / 2;
        int center_y = (productImageView.getTop() + productImageView.getBottom()) / 2;

        content.setVisibility(View.VISIBLE);
        // The reveal grows from radius 0 to the content's height, centred on the image.
        Animator animator = CodeDetail_ViewAnimationUtils.createReveal(content.findViewById(R.id.dralefen_previewCard_contentContainer), center_x, center_y, 0, content.getHeight());
        animator.setDuration(800);
        animator.start();
    }

    /**
     * Sends the same dismiss event as the close button, then returns true, reporting the back
     * press as handled.
     */
    @Override
    public boolean onBackPressed() {
        Map<String, Object> selectedResult = new HashMap<>();
        DralefenLayerEvent dismissEvent = new DralefenLayerEvent(this, "dralefen.button.preview.dismiss", selectedResult);
        eventDelegate.onLayerEvent(dismissEvent);
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dralefen_preview_layer, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        productImageView = view.findViewById(R.id.dralefen_previewCard_productImageView);
        productSummaryView = view.findViewById(R.id.dralefen_previewCard_productSummaryTextView);
        priceView = view.findViewById(R.id.dralefen_previewCard_productPriceTextView);
        salePriceView = view.findViewById(R.id.dralefen_previewCard_productSalePriceTextView);

        view.findViewById(R.id.dralefen_previewCard_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> selectedResult = new HashMap<>();
                DralefenLayerEvent dismissEvent = new DralefenLayerEvent(DralefenProductPreviewLayerFragment.this, "dralefen.button.preview.dismiss", selectedResult);
                eventDelegate.onLayerEvent(dismissEvent);
            }
        });

        view.findViewById(R.id.dralefen_previewCard_moreInfoTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> selectedResult = new HashMap<>();
                // The more-info event always reports index 0.
                selectedResult.put("selected_item_index", 0);

                DralefenLayerEvent infoEvent =
                        new DralefenLayerEvent(DralefenProductPreviewLayerFragment.this, "dralefen.button.preview.more.info", selectedResult);

                eventDelegate.onLayerEvent(infoEvent);
            }
        });

        view.findViewById(R.id.dralefen_previewCard_backgroundTapOverlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> selectedResult = new HashMap<>();
                DralefenLayerEvent dismissEvent = new DralefenLayerEvent(DralefenProductPreviewLayerFragment.this, "dralefen.button.preview.dismiss", selectedResult);
                eventDelegate.onLayerEvent(dismissEvent);
            }
        });

        // Runs only after all views are found, because loadContent writes into them.
        loadContent();
    }

    public void setViewModel(DralefenProductPreviewViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Returns null when the connection or read fails with an IOException, and also when
     * BitmapFactory cannot decode the stream; a malformed URL counts as an IOException.
     */
    Bitmap downloadImage(String url) {
        Bitmap bitmap = null;
        HttpURLConnection connection = null;
        try {
            URL imageUrl = new URL(url);
            // Wrapping the connection with Firebase Performance records the request as a network
            // trace.
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(imageUrl.openConnection());
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            Log.e(LOG_TAG, e.getLocalizedMessage());
        }

        return bitmap;
    }
}
