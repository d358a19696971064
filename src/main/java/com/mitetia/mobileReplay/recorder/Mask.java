package com.mitetia.mobileReplay.recorder;

import android.graphics.Paint;
import android.graphics.Rect;
import androidx.core.view.NestedScrollingParent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;

import fs.android.support.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

/**
 * Base mask for one view, held weakly so masking never keeps a view alive; once it is collected
 * the mask yields no rect.
 */
abstract class Mask<T extends View> {

    protected final WeakReference<T> viewReference;
    protected int maskPadding;

    Mask(T view) {
        viewReference = new WeakReference<>(view);
    }

    /**
     * Gets the view that is being masked, in a nullsafe way
     *
     * @return either the view or null
     */
    @Nullable
    protected T getView() {
        return viewReference.get();
    }

    /**
     * Refresh the state of the mask with a new mask, to keep up with the changing state of the view.
     * Does nothing by default.
     *
     * @param comparableClass A new mask provided for comparison and state refresh
     */
    @SuppressWarnings("UnusedParameters")
    protected void update(Mask<T> comparableClass) {
    }

    /**
     * Gets the appropriate clipping rect (the frame of reference for the clipping rect outer bounds)
     * based on the view provided (and containing view hierarchy).
     *
     * @param view the view around which we're wrapping the mask; This must not be null
     * @return the rect of the nearest ScrollView, HorizontalScrollView or NestedScrollingParent ancestor if one
     * exists, or the rect of the direct parent otherwise
     */
    protected Rect getClippingRect(View view) {
        View rootView = view.getRootView();
        ViewGroup parent = (ViewGroup) view.getParent();
        Class scrollViewClass = ScrollView.class;
        Class horizontalScrollViewClass = HorizontalScrollView.class;
        // Defaults to the direct parent's rect, which is kept when no scrolling ancestor is found
        // before the root.
        Rect nestedClipRect = getRectForView((ViewGroup) view.getParent());

        // iterate through ancestors checking for nested scrolling parent or scroll views.
        // as a fail-safe we will find the first of these, then break
        while (parent != rootView && parent != null) {
            // Only the exact ScrollView and HorizontalScrollView classes match, not their
            // subclasses; any NestedScrollingParent matches.
            if (parent.getClass().equals(scrollViewClass) || parent.getClass().equals(horizontalScrollViewClass) || parent instanceof NestedScrollingParent) {
                nestedClipRect = getRectForView(parent);
                break;
            }
            parent = (ViewGroup) parent.getParent();
        }
        return nestedClipRect;
    }

    /**
     * Get the rects for the view, clipped to the frame of the scrolling parent containing this mask's view,
     * so that only the part of the view still inside that frame is masked.
     *
     * @param maskPaint the paint used for masking; not used here
     * @return an array with a single entry, which is null if nothing of the view should be masked
     */
    Rect[] getRects(Paint maskPaint) {
        Rect bounds;
        Rect parentRect;
        // Always one slot; a null entry means nothing to mask, either because the view is gone,
        // hidden, or entirely outside the clipping rect.
        Rect[] resultRects = new Rect[1];
        T view = getView();
        if (view == null) {
            return resultRects;
        }

        parentRect = getClippingRect(view);
        bounds = getRectForView(view);

        // Keep only the part of the given mask view that is actually still within the parent scrolling view's rect.
        if (view.isShown() && bounds != null) {
            Rect rectInsideBounds = getRectInsideBounds(bounds, parentRect);
            if (rectInsideBounds != null) {
                resultRects[0] = rectInsideBounds;
            }
        }
        return resultRects;
    }

    /**
     * Gets the location of the view in it's root view hierarchy
     *
     * @param view   The view to get the location for
     * @param loc    The array of coordinates to set
     * @see android.view.View#getLocationOnScreen(int[] loc)
     */
    protected static void getLocationInRoot(View view, int[] loc) {
        int[] rootLoc = new int[2];
        View topLevelView = view.getRootView();
        topLevelView.getLocationOnScreen(rootLoc);

        view.getLocationOnScreen(loc);
        int leftMargin = 0;
        int topMargin = 0;
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            leftMargin = lp.leftMargin;
            topMargin = lp.topMargin;
        }
        // Makes coordinates relative to the root view and strips the top/left margin, which
        // getRectForView adds back. For example, a view on screen at (120, 300) in a root at (0,
        // 80) with margins (10, 20) gives (110, 200).
        loc[0] = loc[0] - rootLoc[0] - leftMargin;
        loc[1] = loc[1] - rootLoc[1] - topMargin;
    }

    /**
     * Returns what should be the mask frame for the view, translated from the window root's (0, 0).
     * This should return a rect that is essentially across the full view's frame, regardless of how
     * much of it is scrolled in and out of view.
     *
     * @param view the view around which we're wrapping the mask; This must not be null
     * @return the frame for the view which provides it's mask
     */
    protected Rect getRectForView(View view) {
        int[] startPointBeforeMargins = new int[2];
        getLocationInRoot(view, startPointBeforeMargins);

        // Padding shrinks the rect to the content area; maskPadding grows it on every side. For
        // example, x=100, width 50, padding 5 each side, maskPadding 2 gives left 103, right 147.
        int left = startPointBeforeMargins[0] + view.getPaddingLeft() - maskPadding;
        int top = startPointBeforeMargins[1] + view.getPaddingTop() - maskPadding;
        int right = startPointBeforeMargins[0] + view.getWidth() - view.getPaddingRight() + maskPadding;
        int bottom = startPointBeforeMargins[1] + view.getHeight() - view.getPaddingBottom() + maskPadding;

        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            left = left + lp.leftMargin;
            top = top + lp.topMargin;
            // Margins shift the rect without resizing it, so right and bottom take the left and
            // top margin, not their own.
            right = right + lp.leftMargin;
            bottom = bottom + lp.topMargin;
        }
        return new Rect(left, top, right, bottom);
    }

    /**
     * Compares 2 rects, and returns the intersection of rect1 within rect2; rect1 is modified in place
     *
     * @param rect1 The inner rect to compare
     * @param rect2 The outer bounds for comparison
     * @return An intersected rect if the two rects intersect, null if not.
     */
    protected Rect getRectInsideBounds(Rect rect1, Rect rect2) {
        // Strict comparisons: rects that only touch at an edge count as non-intersecting and give
        // null.
        if (rect1.bottom > rect2.top &&
                rect1.top < rect2.bottom &&
                rect1.left < rect2.right &&
                rect1.right > rect2.left
                ) {
            // rect1 is clipped in place and returned; callers must not rely on it keeping its
            // original bounds.
            rect1.top = Math.max(rect2.top, rect1.top);
            rect1.left = Math.max(rect2.left, rect1.left);
            rect1.right = Math.min(rect2.right, rect1.right);
            rect1.bottom = Math.min(rect2.bottom, rect1.bottom);
        } else {
            // non-intersecting rects
            rect1 = null;
        }

        return rect1;
    }

    /**
     * Lists compare in order; a different length, or any differing rect at the same index, makes
     * them different.
     */
    public static boolean maskSetsAreDifferent(List<Rect> maskSet, List<Rect> comparand) {
        if (maskSet.size() == comparand.size()) {
            for (int i = 0; i < maskSet.size(); ++i) {
                Rect before = maskSet.get(i);
                Rect after = comparand.get(i);
                // A null entry on the left side is skipped, so it matches whatever sits at that
                // index in the comparand.
                if (before != null)
                    if (!before.equals(after)) {
                        Logging.log(Logging.LogLevel.INFO, LogTags.DEBUG, "Skipping frame: Before/after masks are offset");
                        return true;
                    }
            }
        } else {
            Logging.log(Logging.LogLevel.INFO, LogTags.DEBUG, "Skipping frame: Mask sets are different in length");
            return true;
        }
        return false;
    }

    public static boolean maskSetsAreDifferent(Rect [] maskSet, Rect [] comparand) {
        return maskSetsAreDifferent(Arrays.asList(maskSet), Arrays.asList(comparand));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Mask)) return false;

        Mask<?> mask = (Mask<?>) o;

        // Two masks are equal when they refer to the same view, or both views are gone; the mask
        // subtype does not matter.
        return !(getView() != null ? !getView().equals(mask.getView()) : mask.getView() != null);

    }

    @Override
    public int hashCode() {
        // A collected view hashes to 0, so the hash of a mask can change once its view is gone.
        return getView() != null ? getView().hashCode() : 0;
    }

}
