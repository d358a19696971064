/*
 * Handles the first frame after readiness: it restores idle, hands the frame on and records a page
 * change.
 */
package com.mitetia.mobileReplay.recorder;

import android.graphics.Bitmap;
import android.view.View;

public class RecorderPendingPageCapture extends ReceptiveCaptureState {

    @Override
    public void onViewCaptured(String sessionGroupId, String sessionId, Bitmap bitmap, long captureDate, MaskSet masks, View view, CaptureStateContext context, ScreenRecorderContext screenRecorderContext) {
        context.setCaptureState(new RecorderIdleState());
        screenRecorderContext.onViewCaptured(sessionGroupId, sessionId, bitmap, captureDate, masks, view);
        // The page change is stamped one millisecond before the frame, so a frame at 1000 gives
        // 999 and lands earlier.
        screenRecorderContext.recordPageChange(captureDate - 1L);
    }
}
