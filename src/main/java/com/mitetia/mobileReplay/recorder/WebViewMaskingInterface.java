/*
 * Parses the rectangles that a web view's script posts through this bridge object and passes them,
 * together with that web view, to every registered listener. Nothing is stored between calls: each
 * call sends a complete new set of rectangles.
 */
package com.mitetia.mobileReplay.recorder;

import android.graphics.Rect;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.mitetia.mobileReplay.session.WebViewEventSource;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The "masking" object that a registered web view's script calls with the rectangles of its
 * masked inputs, as a JSON array of [left, top, right, bottom] arrays.
 */
public class WebViewMaskingInterface implements WebViewEventSource {
    private final WebView webView;
    /**
     * A copy-on-write list, so a listener can be added or removed while setMaskRect is looping
     * over the list on the JavaScript bridge thread.
     */
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    public WebViewMaskingInterface(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void addEventListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeEventListener(EventListener listener) {
        listeners.remove(listener);
    }

    @JavascriptInterface
    public void setMaskRect(String json) throws JSONException {
        // Each inner array must hold at least four integers. A malformed entry throws
        // JSONException before any listener is called. For example, "[[0,0,100,50]]" gives one
        // Rect with left 0, top 0, right 100 and bottom 50, and "[]" sends an empty array to the
        // listeners.
        JSONArray array = new JSONArray(json);
        Rect[] rects = new Rect[array.length()];
        for (int i = 0; i < rects.length; i++) {
            JSONArray r = array.getJSONArray(i);
            rects[i] = new Rect(r.getInt(0), r.getInt(1), r.getInt(2), r.getInt(3));
        }
        for (EventListener listener : listeners) {
            listener.onMaskRectsUpdated(rects, webView);
        }
    }
}
