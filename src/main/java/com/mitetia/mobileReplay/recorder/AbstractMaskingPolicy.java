package com.mitetia.mobileReplay.recorder;

import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps masks keyed weakly by view, so a view that is collected drops its mask without an explicit
 * remove.
 */
public abstract class AbstractMaskingPolicy implements MaskingPolicy {

    /**
     * Every read and write of masks synchronizes on the map itself; keep that lock for any new
     * access.
     */
    protected Map<View, Mask> masks = new WeakHashMap<View, Mask>();
    protected List<WeakReference<View>> unmaskedList = new ArrayList<WeakReference<View>>();

    protected int maskPadding;

    /**
     * Returns rects for non-WebView masks whose view is still alive and attached to a parent.
     */
    public ArrayList<Rect> getNativeMaskRects(Paint paint) {
        ArrayList<Rect> maskRects = new ArrayList<Rect>();

        synchronized (masks) {
            Iterator<Map.Entry<View, Mask>> mapIterator = masks.entrySet().iterator();
            while (mapIterator.hasNext()) {
                Map.Entry<View, Mask> entry = mapIterator.next();
                Mask mask = entry.getValue();
                // Skip views that are gone or no longer attached to the view hierarchy
                if(mask.getView() != null && mask.getView().getParent() != null){
                    if (!(mask.getView() instanceof WebView)) {
                        maskRects.addAll(Arrays.asList(mask.getRects(paint)));
                    }
                }
            }

            return maskRects;
        }
    }

    /**
     * Unlike the native list, WebView masks are returned without checking whether the view is
     * still attached.
     */
    public ArrayList<Rect> getWebMaskRects(Paint paint) {
        ArrayList<Rect> maskRects = new ArrayList<Rect>();

        synchronized (masks) {
            for (Map.Entry<View, Mask> entry : masks.entrySet()) {
                Mask mask = entry.getValue();
                if (mask.getView() instanceof WebView) {

                    maskRects.addAll(Arrays.asList(mask.getRects(paint)));
                }
            }

            return maskRects;
        }
    }

    /**
     * Returns a copy, so callers can iterate without holding the masks lock.
     */
    public List<Mask> getMasks() {
        synchronized (masks) {
            return new ArrayList<Mask>(masks.values());
        }
    }

    public void setMaskPadding(int padding) {
        maskPadding = padding;
    }

    public List<WeakReference<View>> getMaskedViews() {
        synchronized (masks) {
            ArrayList<WeakReference<View>> maskedViews = new ArrayList<WeakReference<View>>();
            for (Map.Entry<View, Mask> entry : masks.entrySet()) {
                Mask mask = (Mask)entry.getValue();
                maskedViews.add(mask.viewReference);
            }
            return maskedViews;
        }
    }

    /**
     * The two locks are taken one after the other, never nested.
     */
    public void clear() {
        synchronized (masks) {
            masks.clear();
        }
        synchronized (unmaskedList) {
            unmaskedList.clear();
        }
    }

    /**
     * Matches by identity; cleared references are skipped rather than removed.
     */
    protected boolean inWeakViewCollection(Collection<WeakReference<View>> collection, View candidate) {
        for (WeakReference<View> weakReference : collection) {
            View item = weakReference.get();
            if (item != null) {
                if (item == candidate) {
                    return true;
                }
            }

        }
        return false;
    }

    protected void removeMask(View key) {
        synchronized (masks) {
            masks.remove(key);
        }
    }

    /**
     * Identifies if the provided view has been marked as always masked
     *
     * @param view the view to analyze against the masking rules
     *
     * @return Indicates if the view is marked as always masked
     */
    protected boolean isTaggedMasked(View view){
        return Constants.TAG_MASKED.equals(view.getTag());
    }

    /**
     * Identifies if the provided view has been marked as always un-masked
     *
     * @param view the view to analyze against the masking rules
     *
     * @return Indicates if the view is marked as always unmasked
     */
    protected boolean isTaggedUnMasked(View view){
        return Constants.TAG_UNMASKED.equals(view.getTag());
    }
}
