package com.mitetia.mobileReplay.touchTracking;

import android.view.MotionEvent;

/**
 * Represents a logical state of the gesture state machine: the pending state where the handler
 * is waiting for a gesture to commence, or the started state where the handler has been given the
 * initial DOWN event of a gesture and follows it until the UP event.
 */
interface GestureState {

  /**
   * The method where the event-handling logic for the gesture state resides.
   *
   * @param motionEvent The MotionEvent data passed from Android.
   * @param contextGesture The backing GestureStateContext, which is deemed to be our handler.
   */
  void onTouch(android.view.MotionEvent motionEvent, GestureStateContext contextGesture);
}
