/*
 * Turns an array resource into an int array of resource ids through a TypedArray from the
 * application's resources.
 */
package com.garbetor.core.utils;

import android.content.res.TypedArray;

import com.garbetor.THDApplication;

/**
 * Reads resource arrays of ids (an array of {@code @id/...} items), which views give to the views they make.
 */
public final class ResourceIDUtils {

    private ResourceIDUtils() {
    }

    /** The resource ids that the array resource holds, in order; 0 for an item that is no resource. */
    public static int[] getResourceIdArray(int arrayResId) {
        TypedArray array = THDApplication.getInstance().getResources().obtainTypedArray(arrayResId);
        int[] ids = new int[array.length()];
        for (int i = 0; i < ids.length; i++) {
            // The default 0 is what an item without a resource reference gets; 0 is never a valid
            // resource id.
            ids[i] = array.getResourceId(i, 0);
        }
        // The TypedArray must be recycled once read, and only after copying, since its values
        // can't be read afterwards.
        array.recycle();
        return ids;
    }
}
