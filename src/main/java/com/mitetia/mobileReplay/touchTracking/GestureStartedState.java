/*
 * Follows a gesture after its first DOWN and turns the Android touch actions into logged touches
 * on the context. Extra pointers going down or up are logged at once. Moves are throttled by the
 * context's sampling interval. UP and CANCEL end the gesture and hand control back to a new
 * pending state.
 */
package com.mitetia.mobileReplay.touchTracking;

import android.view.MotionEvent;

import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;

import java.util.Date;

public class GestureStartedState implements GestureState {

  /**
   * Wall-clock time of the last logged move. It starts at 0, so the first move of a gesture is
   * always logged.
   */
  private long lastMotion;

  @Override
  public void onTouch(MotionEvent motionEvent, GestureStateContext contextGesture) {
    int action = motionEvent.getAction();
    float[] offsets = new float[2];
    offsets[0] = 0.0f;
    offsets[1] = 0.0f;
    // The offset between view-local and screen coordinates is taken from the primary pointer. For
    // example, a view at screen x 100 touched at local 20 gives rawX 120 and an offset of -100.
    offsets[0] = motionEvent.getX() - motionEvent.getRawX();
    offsets[1] = motionEvent.getY() - motionEvent.getRawY();

    switch (action & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        // A DOWN in this state is ignored, because the pending state has already logged it.
        break;
      case MotionEvent.ACTION_POINTER_DOWN:
        Logging.foreSeeLog(Logging.LogLevel.INFO, LogTags.CAPTURE, "ACTION_POINTER_DOWN");
        int primaryPidx = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int primaryPid = motionEvent.getPointerId(primaryPidx);
        // The masked constant is passed instead of action because logTouch matches actions
        // exactly, and pointer-index bits would map it to UNDEFINED. Subtracting the offset moves
        // the point to screen space: with offset -100, a local x of 50 becomes 150.
        contextGesture.logTouch(MotionEvent.ACTION_POINTER_DOWN, primaryPid, motionEvent.getX(primaryPidx) - offsets[0], motionEvent.getY(primaryPidx) - offsets[1]);
        break;
      case MotionEvent.ACTION_MOVE:
        // log moves only once the sampling interval has elapsed.
        long currentTs = new Date().getTime();
        // For example, with an interval of 100 and the last move logged at 1000, a move at 1050 is
        // skipped and one at 1101 is logged for every pointer.
        if ((currentTs-lastMotion) > contextGesture.getSamplingInterval()) {
          lastMotion = currentTs;
          for (int i=0; i < motionEvent.getPointerCount(); i++) {
            Logging.foreSeeLog(Logging.LogLevel.INFO, LogTags.CAPTURE, String.format("ACTION_MOVE (id=>%d): x=>%f y=>%f", motionEvent.getPointerId(i), motionEvent.getX(i), motionEvent.getY(i)));
            contextGesture.logTouch(action, motionEvent.getPointerId(i), (motionEvent.getX(i) - offsets[0]), (motionEvent.getY(i) - offsets[1]));
          }
        }
        break;
      case MotionEvent.ACTION_POINTER_UP:
        Logging.foreSeeLog(Logging.LogLevel.INFO, LogTags.CAPTURE, "ACTION_POINTER_UP");
        int upPidx = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int upPid = motionEvent.getPointerId(upPidx);
        contextGesture.logTouch(MotionEvent.ACTION_POINTER_UP, upPid, motionEvent.getX(upPidx) - offsets[0], motionEvent.getY(upPidx) - offsets[1]);
        break;
      case MotionEvent.ACTION_UP:
        Logging.foreSeeLog(Logging.LogLevel.INFO, LogTags.CAPTURE, "ACTION_UP");
        // On UP only one pointer is left, so index 0 is the one lifting.
        upPid = motionEvent.getPointerId(0);
        contextGesture.logTouch(action, upPid, motionEvent.getX(0) - offsets[0], motionEvent.getY(0) - offsets[1]);
        // The gesture is ended after its final touch is logged, and a fresh pending state waits
        // for the next DOWN.
        contextGesture.endGesture();
        GestureState pendingState = new PendingGestureState();
        contextGesture.setState(pendingState);
        break;
      case MotionEvent.ACTION_CANCEL:
        Logging.foreSeeLog(Logging.LogLevel.INFO, LogTags.CAPTURE, "ACTION_CANCEL");
        // Cancel closes the gesture without logging a touch point.
        contextGesture.endGesture();
        contextGesture.setState(new PendingGestureState());
        break;
      default:
        break;
    }
  }
}
