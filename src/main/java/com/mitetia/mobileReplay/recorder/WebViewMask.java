/*
 * Masks a WebView using rectangles the WebViewRegistry holds for its web content, or signals a
 * skipped frame while that content is not ready, steady or valid. Each rectangle is scaled by the
 * view's registry scale, shifted by the view's location in the root, moved back by the view's
 * scroll and clipped to its clipping bounds.
 */
package com.mitetia.mobileReplay.recorder;

import android.graphics.Paint;
import android.graphics.Rect;
import android.webkit.WebView;

import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;

public class WebViewMask extends Mask<WebView> {

    // returned while the webview is not ready, to skip the frame
    public static final Rect SKIP_MASK = new Rect(0, 0, 0, 0);

    /**
     * The view's [x, y] location in the root, captured at construction; update() replaces it with
     * another mask's offset.
     */
    private int[] offset;
    private MaskSet maskSet;
    private WebViewRegistry webViewRegistry;
    private float scale;

    WebViewMask(WebView view, WebViewRegistry registry) {
        super(view);
        webViewRegistry = registry;
        Logging.log(Logging.LogLevel.INFO, LogTags.MASKING, String.format("WebView mask on: %s", view.toString()));

        offset = new int[2];
        getLocationInRoot(view, offset);
        scale = webViewRegistry.getScaleForView(view);
    }

    @Override
    protected void update(Mask<WebView> comparableClass) {
        // Only the offset is copied; scale keeps its construction value.
        if (comparableClass instanceof WebViewMask) {
            offset = ((WebViewMask) comparableClass).getOffset();
        }
    }

    @Override
    Rect[] getRects(Paint paint) {
        Rect[] returnRects = new Rect[0];
        // An unregistered view falls back to the base Mask rectangles.
        if (!webViewRegistry.isWebViewRegistered(getView())) {
            returnRects = super.getRects(paint);
            webViewRegistry.setWebViewValid(getView(), true);

        } else if (!webViewRegistry.isWebViewReady(getView()) || !webViewRegistry.isWebViewMaskingSteady(getView()) || !webViewRegistry.isWebViewValid(getView())) {
            Logging.log(Logging.LogLevel.INFO, LogTags.MASKING, "Webview not ready - skipping frame");
            returnRects = new Rect[]{SKIP_MASK};
            // Validity is set back to true after each skip, so an invalid flag on its own skips
            // only one frame.
            webViewRegistry.setWebViewValid(getView(), true);
        } else {
            maskSet = webViewRegistry.lastMaskSetForView(getView());
            // With no stored mask set, or no web masks in it, the empty array is returned and
            // validity is left unchanged.
            if (maskSet != null && maskSet.getWebMasks() != null) {
                Logging.log(Logging.LogLevel.INFO, LogTags.MASKING, String.format("applying MaskSet (%d)", maskSet.getTimestamp()));
                Rect[] masks = maskSet.getWebMasks();
                returnRects = new Rect[masks.length];
                for (int i = 0; i < masks.length; i++) {
                    returnRects[i] = adjustMaskRect(getView(), masks[i]);
                }
                webViewRegistry.setWebViewValid(getView(), true);
            }
        }
        return returnRects;
    }

    public int[] getOffset() {
        return offset;
    }

    /**
     * With scale 2, offset x 5 and scrollX 15, a left edge of 10 becomes 20, then 25, then 10,
     * before clipping to the view's clipping rect.
     */
    private Rect adjustMaskRect(WebView view, Rect inputMask) {
        int left = scaled(inputMask.left);
        int top = scaled(inputMask.top);
        int right = scaled(inputMask.right);
        int bottom = scaled(inputMask.bottom);
        left += offset[0];
        top += offset[1];
        right += offset[0];
        bottom += offset[1];

        Rect maskRect = new Rect(left, top, right, bottom);
        int scrollOffsetY = Math.round(view.getScrollY());
        int scrollOffsetX = Math.round(view.getScrollX());
        maskRect.offset(-scrollOffsetX, -scrollOffsetY);
        Rect parentRect = getClippingRect(view);
        return getRectInsideBounds(maskRect, parentRect);
    }

    private int scaled(float in) {
        return Math.round(in * scale);
    }
}
