/*
 * Waits for a DOWN, starts a new gesture, logs the touch in screen coordinates and moves the
 * context to the started state.
 */
package com.mitetia.mobileReplay.touchTracking;

import android.view.MotionEvent;

class PendingGestureState implements GestureState {
  @Override
  public void onTouch(MotionEvent motionEvent, GestureStateContext contextGesture) {
    int action = motionEvent.getAction();

    switch (action & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        // beginGesture runs before logTouch so that the touch has a gesture id to attach to.
        contextGesture.beginGesture();
        // Raw coordinates are already screen-relative, so no offset is needed here, unlike in the
        // started state.
        contextGesture.logTouch(action, motionEvent.getPointerId(0), motionEvent.getRawX(), motionEvent.getRawY());
        // Transition to Started state when first action is recorded
        GestureState move = new GestureStartedState();
        contextGesture.setState(move);
      default:
        break;
    }
  }
}
