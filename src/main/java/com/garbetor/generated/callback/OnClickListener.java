/*
 * Forwards view clicks to a Listener together with a fixed source id, so one Listener can serve
 * several views and tell them apart by that id. When the class id check matches, onClick runs the
 * ViewSwazzledHooks click hook before handleClick; otherwise it goes straight to handleClick.
 */
package com.garbetor.generated.callback;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

public final class OnClickListener implements android.view.View.OnClickListener {

    public interface Listener {
        void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0);
    }

    final Listener mListener;
    final int mSourceId;
    public OnClickListener(Listener listener, int sourceId){
        mListener = listener;
        mSourceId = sourceId;
    }

    private void handleClick(android.view.View callbackArg_0) {
        // The source id is fixed at construction, so each instance always reports the same id.
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }

    public long $_getClassId() {
        return classId;
    }

    static long classId = 1106634526L;

    @Override
    public void onClick(android.view.View callbackArg_0) {
        if ($_getClassId() != classId) {
            handleClick(callbackArg_0);
        } else {
            // Report the click to the Embrace SDK before dispatching it
            ViewSwazzledHooks.OnClickListener._preOnClick(this, callbackArg_0);
            handleClick(callbackArg_0);
        }
    }
}
