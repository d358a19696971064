package com.mitetia.mobileReplay.recorder;

import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.mitetia.sdk.Logging;
import com.mitetia.sdk.Logging.LogLevel;
import com.mitetia.sdk.constants.LogTags;

import java.lang.ref.WeakReference;

/**
 * Whitelist masking policy: masks text inputs, web views, spinners, date and time
 * pickers, and views tagged as masked, unless the view is tagged or explicitly
 * listed as unmasked.
 */
public class WhitelistMaskingPolicy extends AbstractMaskingPolicy {

    private WebViewRegistry webViewRegistry;

    public WhitelistMaskingPolicy(WebViewRegistry webViewRegistry) {
        this.webViewRegistry = webViewRegistry;
    }

    /**
     * Whitelist inclusion policy. Looks for text element contents to mask.
     *
     * @param view View to inspect
     * @return True if the View should be masked.
     */
    @Override
    public boolean inspectView(View view) {
        // The whole check runs under the masks lock so a view cannot be masked and unmasked
        // concurrently.
        synchronized (masks) {
            // Unmasking wins: a view tagged or listed as unmasked is never masked, even if it is
            // tagged masked too.
            if (!isTaggedUnMasked(view) && !inWeakViewCollection(unmaskedList, view)) {
                if (view instanceof EditText) {

                    boolean isMultiLine = false;
                    int gravity = ((EditText) view).getGravity();
                    if (((EditText) view).getLayoutParams().height == RelativeLayout.LayoutParams.WRAP_CONTENT) {
                        isMultiLine = true;
                    }
                    int horizontalAlign = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
                    ;
                    int verticalAlign = gravity & Gravity.VERTICAL_GRAVITY_MASK;
                    // Text inputs replace any existing mask, while the other branches merge
                    // through addMask.
                    masks.put(view, new ViewMask(
                            view));
                    return true;
                } else if (view instanceof WebView) {
                    // WebViews get a WebViewMask that reads rectangles from the registry rather
                    // than hiding the whole view.
                    WebViewMask wvm = new WebViewMask((WebView) view, webViewRegistry);
                    addMask(view, wvm);
                    return true;
                } else if (view instanceof Spinner || view instanceof DatePicker || view instanceof TimePicker) {
                    // Masking advanced view types.

                    addMask(view, new ViewMask(view));
                    return true;
                } else if (isTaggedMasked(view)) {
                    // View is tagged "alwaysMask"

                    addMask(view, new ViewMask(view));
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * An existing mask is updated in place rather than replaced, so anything held by the old mask
     * object stays in use.
     */
    private void addMask(View view, Mask mask) {
        synchronized (masks) {
            if (masks.containsKey(view)) {
                Mask existingMask = masks.get(view);
                existingMask.update(mask);
            } else {
                masks.put(view, mask);
            }
        }
    }

    /**
     * Explicitly mask the given {@link View}.
     *
     * @param view View to mask
     */
    @Override
    public void maskView(View view) {
        Logging.log(LogLevel.DEBUG, LogTags.MASKING, String.format("Masking view: %s [0x%x]", view.getClass(), view.hashCode()));
        synchronized (masks) {
            addMask(view, new ViewMask(view));
        }
    }

    /**
     * Explicitly un-mask the given {@link View}.
     *
     * @param view View to un-mask.
     */
    @Override
    public void unmaskView(View view) {
        Logging.log(LogLevel.DEBUG, LogTags.MASKING, String.format("Unmasking view: %s [0x%x]", view.getClass(), view.hashCode()));
        synchronized (unmaskedList) {
            // Duplicate checks keep each view in the unmask list only once; references are weak so
            // listed views can still be collected.
            if (!inWeakViewCollection(unmaskedList, view)) {
                unmaskedList.add(new WeakReference<>(view));
            }
        }

        // The view is listed before its mask is removed, so a later inspectView will not mask it
        // again.
        removeMask(view);
    }
}
