/*
 * Declares how views are marked or unmarked for masking and checked, and how masked views, their
 * masks and their native and web rectangles are read back.
 */
package com.mitetia.mobileReplay.recorder;

import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public interface MaskingPolicy {

    void maskView(View view);
    void unmaskView(View view);

    boolean inspectView(View view);

    void clear();

    List<WeakReference<View>> getMaskedViews();
    List<Mask> getMasks();

    void setMaskPadding(int padding);

    ArrayList<Rect> getNativeMaskRects(Paint maskPaint);
    ArrayList<Rect> getWebMaskRects(Paint maskPaint);

}
