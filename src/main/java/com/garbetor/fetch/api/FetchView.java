/*
 * Builds a vertical column of tappable images from a Fetch content response. initView turns the
 * handler data into a request URL. When the handler names a cache owner that already holds a
 * response for that URL, the response is shown at once. Otherwise it is downloaded on a background
 * thread and posted back to the view's thread. show rebuilds the children and counts image loads
 * for the download listener, and listener finds the listening screen by unwrapping the view's
 * context. handlerData holds the latest request, so only the newest load's result is ever shown.
 */
package com.garbetor.fetch.api;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garbetor.Environment;
import com.garbetor.core.utils.DeepLinkingUtils;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.fetch.api.handlers.data.FetchHandlerData;
import com.garbetor.fetch.api.listeners.FetchApiCallListener;
import com.garbetor.fetch.api.listeners.FetchImageDownloadListener;
import com.garbetor.fetch.model.storage.FetchDataStore;
import com.garbetor.fetch.network.model.FetchResponse;
import com.garbetor.user.model.UserSession;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows a Fetch content page (a banner, the savings center's offers) that it asks the Fetch
 * content service for: one image a content item, each opening the item's link. It tells the
 * screen's {@link FetchApiCallListener} and {@link FetchImageDownloadListener} how the request
 * and the images go, and its {@link FetchViewEventListener} when there is nothing to show.
 */
public class FetchView extends LinearLayout {

    /**
     * Names both the log lines and the background loading thread.
     */
    private static final String TAG = "FetchView";

    /** Told when the content can't be had or is empty; the view then hides. */
    public interface FetchViewEventListener {
        void onError();
    }

    private FetchViewEventListener fetchViewEventListener;
    /**
     * The data of the latest initView call; a background load whose data is no longer this one
     * drops its result.
     */
    private FetchHandlerData handlerData;

    public FetchView(Context context) {
        super(context);
        // Vertical so each item's image stacks below the previous one, the same in both
        // constructors.
        setOrientation(VERTICAL);
    }

    public FetchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setFetchViewEventListener(FetchViewEventListener fetchViewEventListener) {
        this.fetchViewEventListener = fetchViewEventListener;
    }

    /** Loads and shows the content that the handler data names. */
    public void initView(FetchHandlerData data) {
        handlerData = data;
        // Copied so the handler's map is never changed; "content" goes in after the handler's
        // parameters, so it overrides one of the same name.
        Map<String, String> params = new HashMap<>(data.getParameters());
        params.put("content", data.getContentType());
        // storeId becomes part of the URL and so of the cache key: the same banner under another
        // store is a separate entry.
        if (UserSession.getInstance().getCurrentStoreVO() != null) {
            params.put("storeId", UserSession.getInstance().getCurrentStoreVO().recordId);
        }
        final String url = Environment.getInstance().getCompleteUrl("FetchContent", params, 1);
        Object owner = data.getCacheOwner();
        // Only handlers that name a cache owner are looked up; a hit is shown at once and the API
        // call listener hears nothing.
        FetchResponse cached = owner == null ? null : FetchDataStore.getInstance().get(owner, url);
        if (cached != null) {
            show(cached);
            return;
        }
        final FetchApiCallListener apiCallListener = listener(FetchApiCallListener.class);
        if (apiCallListener != null) {
            apiCallListener.pageRequested();
        }
        // The network read runs off the view's thread; post brings the result back to the thread
        // that may touch views.
        new Thread(() -> {
            FetchResponse response = load(url);
            post(() -> {
                // A newer initView replaced the request while this one loaded; showing this result
                // would overwrite the newer content.
                if (handlerData != data) {
                    return;
                }
                if (apiCallListener != null) {
                    // isFailure is true when load gave null, which covers a non-200 status, JSON
                    // that Gson rejects and I/O errors alike.
                    apiCallListener.pageDownloaded(response == null);
                }
                // Only successful responses are cached, so a failed request is tried again on the
                // next bind.
                if (response != null && owner != null) {
                    FetchDataStore.getInstance().put(owner, url, response);
                }
                show(response);
            });
        }, TAG).start();
    }

    private static FetchResponse load(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Any status but 200 counts as no content, and the body is not read.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    return new Gson().fromJson(reader, FetchResponse.class);
                }
            } finally {
                // Runs after either return or an exception, so the connection is released on every
                // path.
                connection.disconnect();
            }
        } catch (Exception e) {
            // Every failure, including a malformed URL, ends as null so the caller hides the view.
            AppLogger.e(TAG, "content not loaded: " + e.getMessage());
            return null;
        }
    }

    private void show(FetchResponse response) {
        // Clears a previous response's images so a re-bound view doesn't stack both sets.
        removeAllViews();
        if (response == null || response.items == null || response.items.isEmpty()) {
            // A null response, a missing item list and an empty one all hide the view and count as
            // an error for the event listener.
            setVisibility(GONE);
            if (fetchViewEventListener != null) {
                fetchViewEventListener.onError();
            }
            return;
        }
        setVisibility(VISIBLE);
        final FetchImageDownloadListener downloadListener = listener(FetchImageDownloadListener.class);
        final int total = response.items.size();
        if (downloadListener != null) {
            downloadListener.initialize(total);
        }
        // done[0] counts images finished either way and done[1] those that loaded; an array
        // because the anonymous callback can only capture effectively final locals. E.g. three
        // items finishing as success, failure, success: update gets 1, 1, 2, then finish(true).
        final int[] done = {0, 0};
        for (final FetchResponse.FetchItem item : response.items) {
            ImageView image = new ImageView(getContext());
            image.setAdjustViewBounds(true);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setContentDescription(item.title);
            // Each tap opens its own item's link, captured through the final loop variable.
            image.setOnClickListener(v -> new DeepLinkingUtils(getContext())
                    .performDeepLinkAction(item.link, item.title, null, null));
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            Picasso.get().load(item.imageUrl).into(image, new Callback() {
                @Override
                public void onSuccess() {
                    imageDone(true);
                }

                @Override
                public void onError(Exception e) {
                    imageDone(false);
                }

                private void imageDone(boolean loaded) {
                    done[0]++;
                    if (loaded) {
                        done[1]++;
                    }
                    if (downloadListener != null) {
                        downloadListener.update(done[1]);
                        // finish is called once, when the last of the total images has loaded or
                        // failed; its argument is true if at least one loaded.
                        if (done[0] == total) {
                            downloadListener.finish(done[1] > 0);
                        }
                    }
                }
            });
        }
    }

    /** The screen that the view is on, when it listens for the given kind of news. */
    private <T> T listener(Class<T> type) {
        Context context = getContext();
        // Unwraps wrapper contexts, e.g. a theme wrapper around the activity, until one implements
        // the type or the chain ends; null when none does.
        while (context instanceof ContextWrapper && !type.isInstance(context)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return type.isInstance(context) ? type.cast(context) : null;
    }
}
