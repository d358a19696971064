/*
 * Shows a result detail page in a DralefenWebView and connects it to the layer host. The view is
 * bound in onViewCreated with this fragment as its listener. While resumed, the fragment observes
 * the view model's URL property and loads each new URL. It forwards page titles to layerListener
 * and share clicks to a system chooser.
 */
package it.dralefen.sdk.internal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ShareCompat;

import it.dralefen.sdk.R;

/**
 * Layer fragment that shows a result detail page in a DralefenWebView, driven by the URL property of
 * its view model.
 */
public class DralefenWebViewLayerFragment extends DralefenBaseLayerFragment implements DralefenWebViewListener {

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (this.layerListener != null) {
            // The title is cleared on attach, before any page has loaded.
            this.layerListener.onTitleUpdate(null);
        }
    }

    @Override
    public boolean onBackPressed() {
        return this.webView.onBackPressed();
    }

    @Override
    public String getLayerId() {
        return "dralefen.layer.default.result_detail";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // inflate layout
        return inflater.inflate(R.layout.fragment_dralefen_web_view_layer, container, false);
    }

    @Override
    public void onPageTitleLoaded(String title) {
        if (this.layerListener != null) {
            this.layerListener.onTitleUpdate(title);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The observer is attached only between onResume and onPause, so URL changes made while
        // paused are not loaded then. The instanceof check skips a view model of another type.
        if (this.viewModel instanceof DralefenWebViewLayerViewModel) {
            ((DralefenWebViewLayerViewModel) this.viewModel).getUrlProperty().removeObserver(this.urlObserver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (this.viewModel instanceof DralefenWebViewLayerViewModel) {
            ((DralefenWebViewLayerViewModel) this.viewModel).getUrlProperty().addObserver(this.urlObserver);
        }
    }

    @Override
    public void onShareUrlClick(String url) {

        Activity lifecycleActivity = this.getActivity();

        // A fragment that is no longer attached has no activity, so the share is dropped.
        if (lifecycleActivity == null) {
            return;
        }

        ShareCompat.IntentBuilder.from(lifecycleActivity)
                .setText(url)
                .setType("text/plain")
                .startChooser();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.webView = view.findViewById(R.id.dralefenWebViewLayer_dralefenWebView);
        this.webView.setListener(this);
    }

    private DralefenViewModelObserver<String> urlObserver = new DralefenViewModelObserver<String>() {
        @Override
        public void onChanged(String url) {
            // The web view skips empty URLs and ones equal to the last URL it loaded.
            webView.loadUrl(url);
        }
    };

    DralefenWebView webView;
}
