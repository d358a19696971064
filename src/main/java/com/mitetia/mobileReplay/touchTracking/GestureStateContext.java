package com.mitetia.mobileReplay.touchTracking;

/**
 * Defines the contract for the GestureStateContext, which is responsible for backing the
 * gesture state machine when it is active and delegating out to the appropriate resources.
 * It does not contain any event-handling logic.  That logic will exist within each state.
 */
interface GestureStateContext {

  /**
   * Sets the current state that the context is in.
   * @param state The state to set
   */
  void setState(GestureState state);

  /**
   * Returns the sampling interval (in ms) of the event loop that this context is running in.
   * @return The interval (in ms)
   */
  int getSamplingInterval();

  /**
   * Generates the GUID required to link move events with the detected gesture
   */
  void beginGesture();

  /**
   * Marks the end of the current gesture.
   */
  void endGesture();

  /**
   * Log the touch event.
   *
   * @param action The MotionEvent action from Android - ex MotionEvent.ACTION_MOVE
   * @param id The identifier for the touch or cursor
   * @param x The x location of the touch event
   * @param y The y location of the touch event
   */
  void logTouch(int action, int id, float x, float y);
}
