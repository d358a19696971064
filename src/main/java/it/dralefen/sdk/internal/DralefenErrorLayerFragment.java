/*
 * Binds the error layer's views once the view exists. From onResume to onPause it then keeps those
 * views in step with six observable properties of the view model: a system-error flag, two
 * optional bitmaps, an error code, a headline and a subtitle. Each observer writes straight into a
 * view field found in onViewCreated, and the fragment lifecycle runs onViewCreated before
 * onResume, where the observers are added. Colors come from the shared theme. The close button
 * only reports an event to the event delegate.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import it.dralefen.sdk.R;

/**
 * Error layer that shows an error code, headline, subtitle and optional images, all driven by
 * observers on a DralefenErrorLayerViewModel.
 */
public class DralefenErrorLayerFragment extends DralefenBaseLayerFragment {

    /**
     * Tinted with the global error color and hidden only while the view model reports a system
     * error.
     */
    AppCompatImageView alertImageView;

    /**
     * Container whose background takes the global accent color; its clicks go to
     * closeClickListener.
     */
    FrameLayout closeButton;

    /**
     * Each of these two image views is visible only while its bitmap property holds a non-null
     * bitmap.
     */
    AppCompatImageView searchErrorImageView;
    AppCompatImageView systemErrorImageView;

    /**
     * Shows the numeric code through a format string resource, while the other two show the
     * headline and subtitle text as given.
     */
    TextView errorCodeView;
    TextView errorHeadlineView;
    TextView errorSubtitleView;

    /**
     * Tapping close sends the "dralefen.error.button.ok" event to the event delegate and does nothing
     * else itself; dismissing the layer is left to whoever handles that event.
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DralefenLayerEvent event = new DralefenLayerEvent(DralefenErrorLayerFragment.this, "dralefen.error.button.ok", null);
            eventDelegate.onLayerEvent(event);
        }
    };

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay
     * even though it is empty.
     */
    public DralefenErrorLayerFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Passes null as the title on attach, and is skipped when no layer listener is set.
        if (layerListener != null) {
            layerListener.onTitleUpdate(null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_dralefen_error_layer, container, false);
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();

        // The instanceof check is also false for a null view model, in which case no observers are
        // touched, matching onResume.
        if (viewModel instanceof DralefenErrorLayerViewModel) {
            DralefenErrorLayerViewModel errorLayerViewModel = (DralefenErrorLayerViewModel) viewModel;

            // Removes exactly the observers added in onResume, so the views stop receiving updates
            // while the layer is paused.
            errorLayerViewModel.getIsSystemErrorProperty().removeObserver(isSystemErrorObserver);
            errorLayerViewModel.getSearchErrorImageProperty().removeObserver(searchErrorImageObserver);
            errorLayerViewModel.getSystemErrorImageProperty().removeObserver(systemErrorImageObserver);
            errorLayerViewModel.getErrorCodeProperty().removeObserver(errorCodeObserver);
            errorLayerViewModel.getErrorHeadlineProperty().removeObserver(errorHeadlineObserver);
            errorLayerViewModel.getErrorSubtitleProperty().removeObserver(errorSubtitleObserver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Observers are added here rather than in onViewCreated so they are active only between
        // resume and pause; each one needs the view fields set in onViewCreated.
        if (viewModel instanceof DralefenErrorLayerViewModel) {
            DralefenErrorLayerViewModel errorLayerViewModel = (DralefenErrorLayerViewModel) viewModel;

            errorLayerViewModel.getIsSystemErrorProperty().addObserver(isSystemErrorObserver);
            errorLayerViewModel.getSearchErrorImageProperty().addObserver(searchErrorImageObserver);
            errorLayerViewModel.getSystemErrorImageProperty().addObserver(systemErrorImageObserver);
            errorLayerViewModel.getErrorCodeProperty().addObserver(errorCodeObserver);
            errorLayerViewModel.getErrorHeadlineProperty().addObserver(errorHeadlineObserver);
            errorLayerViewModel.getErrorSubtitleProperty().addObserver(errorSubtitleObserver);
        }
    }

    private DralefenViewModelObserver<Boolean> isSystemErrorObserver = new DralefenViewModelObserver<Boolean>() {
        @Override
        public void onChanged(Boolean isSystemError) {
            // Only Boolean.TRUE hides the alert icon; false or a null value leaves it visible.
            alertImageView.setVisibility(isSystemError != null && isSystemError ? View.GONE : View.VISIBLE);
        }
    };

    private DralefenViewModelObserver<Bitmap> searchErrorImageObserver = new DralefenViewModelObserver<Bitmap>() {
        @Override
        public void onChanged(Bitmap bitmap) {
            // The bitmap is set before the visibility changes, so a null bitmap both clears the
            // image and hides the view.
            searchErrorImageView.setImageBitmap(bitmap);
            searchErrorImageView.setVisibility(bitmap != null ? View.VISIBLE : View.GONE);
        }
    };

    private DralefenViewModelObserver<Bitmap> systemErrorImageObserver = new DralefenViewModelObserver<Bitmap>() {
        @Override
        public void onChanged(Bitmap bitmap) {
            systemErrorImageView.setImageBitmap(bitmap);
            systemErrorImageView.setVisibility(bitmap != null ? View.VISIBLE : View.GONE);
        }
    };

    private DralefenViewModelObserver<Integer> errorCodeObserver = new DralefenViewModelObserver<Integer>() {
        @Override
        public void onChanged(Integer errorCode) {
            // A null code is shown as 0, so the format string always receives an integer; null and
            // 0 produce the same text.
            errorCodeView.setText(String.format(getString(R.string.dralefen_debug_layer_error_errorCode), errorCode != null ? errorCode : 0));
        }
    };

    private DralefenViewModelObserver<String> errorHeadlineObserver = new DralefenViewModelObserver<String>() {
        @Override
        public void onChanged(String headline) {
            // TextView shows a null value as empty text, both here and in the subtitle observer.
            errorHeadlineView.setText(headline);
        }
    };

    private DralefenViewModelObserver<String> errorSubtitleObserver = new DralefenViewModelObserver<String>() {
        @Override
        public void onChanged(String subtitle) {
            errorSubtitleView.setText(subtitle);
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        alertImageView = view.findViewById(R.id.dralefenErrorLayer_imageView_alert);

        searchErrorImageView = view.findViewById(R.id.dralefenErrorLayer_imageView_searchError);
        systemErrorImageView = view.findViewById(R.id.dralefenErrorLayer_imageView_systemError);

        closeButton = view.findViewById(R.id.dralefenErrorLayer_viewGroup_closeButton);
        TextView closeTextView = view.findViewById(R.id.dralefenErrorLayer_textView_close);

        errorCodeView = view.findViewById(R.id.dralefenErrorLayer_textView_errorCode);
        errorHeadlineView = view.findViewById(R.id.dralefenErrorLayer_textView_errorHeadline);
        errorSubtitleView = view.findViewById(R.id.dralefenErrorLayer_textView_errorSubtitle);

        // The theme is read each time the view is created, so a theme change shows on the next
        // view creation.
        errorCodeView.setTextColor(theme.getErrorLayerErrorCodeColor());

        // SRC_IN keeps the background drawable's shape and alpha and replaces its colors with the
        // theme color.
        alertImageView.getBackground().setColorFilter(theme.getGlobalErrorColor(), PorterDuff.Mode.SRC_IN);
        closeButton.getBackground().setColorFilter(theme.getGlobalAccentColor(), PorterDuff.Mode.SRC_IN);

        closeButton.setOnClickListener(closeClickListener);
    }

    @Override
    public String getLayerId() {
        // Constant id returned for every instance of this layer.
        return "dralefen.layer.default.error";
    }
}
