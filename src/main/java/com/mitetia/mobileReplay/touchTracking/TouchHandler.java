/*
 * Records touch gestures as session events and also forwards every event to listeners registered
 * on it. Each event passes through the current gesture state, which calls back into this handler
 * to start or end a gesture, log touches or change state. logTouch maps the exact action to a
 * touch type, tags the touch with the current gesture id and publishes it to the storage under the
 * current session ids. Because onTouch returns false, the touch still reaches the view and any
 * other handling.
 */
package com.mitetia.mobileReplay.touchTracking;

import android.view.MotionEvent;
import android.view.View;

import com.mitetia.mobileReplay.domain.SessionEvent;
import com.mitetia.mobileReplay.domain.TouchEventData;
import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;
import com.mitetia.sdk.instrumentation.BroadcastTouchListener;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.UUID;

/**
 * Multi-touch handler for session playback. Tracks the location of OnTouch events.
 */
public class TouchHandler implements View.OnTouchListener, GestureStateContext {
  /**
   * Group session identifier for the current gesture
   */
  private String sessionGroupId;

  /**
   * Session identifier for the current gesture
   */
  private String sessionId;

  private EventStorage storage;

  /**
   * Starts pending and is swapped by the states themselves through setState.
   */
  private GestureState state;
  /**
   * Minimum gap in milliseconds between logged move samples, read by the started state.
   */
  private int samplingInterval;
  /**
   * Null until the first beginGesture, and replaced at the start of each later gesture.
   */
  private UUID gestureId;

  /**
   * Receives every event before the gesture state does.
   */
  private BroadcastTouchListener broadcastTouchListener;

  /**
   * Creates a new TouchHandler.
   */
  public TouchHandler(String sessionGroupId, String sessionId, int samplingInterval, EventStorage storage) {
    this.state = new PendingGestureState();
    this.samplingInterval = samplingInterval;
    this.storage = storage;
    this.sessionGroupId = sessionGroupId;
    this.sessionId = sessionId;
    this.broadcastTouchListener = new BroadcastTouchListener();
  }

  public void addTouchListener(View.OnTouchListener listener) {
    // The listener is held through a WeakReference, so registering it here does not keep it from
    // being garbage collected.
    this.broadcastTouchListener.addOnTouchListener(new WeakReference<View.OnTouchListener>(listener));
  }

  public void removeTouchListener(View.OnTouchListener listener) {
    this.broadcastTouchListener.removeOnTouchListener(listener);
  }

  /**
   * Will update the ids if needed.
   * This should be called when session is started/resumed.
   *
   * @param sessionGroupId the session group id.
   * @param sessionId the session id.
   */
  public void updateSessionIDs(String sessionGroupId, String sessionId) {
    // Touches logged after this call go to the new ids, while a gesture already in progress keeps
    // its gesture id.
    this.sessionGroupId = sessionGroupId;
    this.sessionId = sessionId;
  }

  /**
   * Handles an onTouch event: forwards it to the registered listeners and the current gesture state.
   *
   * @param view        the view that the event was initiated on.
   * @param motionEvent the motion event captured.
   * @return always false, so the event is not consumed.
   */
  public boolean onTouch(android.view.View view, MotionEvent motionEvent) {
    // Listeners see the event before the state machine runs, so they observe it before any state
    // change.
    broadcastTouchListener.onTouch(view, motionEvent);
    // The current state may replace itself during this call, so the next event goes to the new
    // state.
    state.onTouch(motionEvent, this);
    return false;
  }

  @Override
  public void setState(GestureState state) {
    this.state = state;
  }

  @Override
  public int getSamplingInterval() {
    return samplingInterval;
  }

  @Override
  public void beginGesture() {
    // A new random UUID links every touch logged until endGesture.
    gestureId = UUID.randomUUID();
    Logging.foreSeeLog(Logging.LogLevel.INFO, LogTags.CAPTURE, String.format("Starting gesture (%s)", gestureId.toString()));
  }

  @Override
  public void endGesture() {
    // Only the started state calls this, and it is reached after beginGesture, so gestureId is
    // set.
    Logging.foreSeeLog(Logging.LogLevel.INFO, LogTags.CAPTURE, String.format("Ending gesture (%s)", gestureId.toString()));
  }

  @Override
  public void logTouch(int action, int id, float x, float y) {
    Logging.foreSeeLog(Logging.LogLevel.INFO, LogTags.CAPTURE, String.format("Touch event (%s) (id=>%d): x=>%f y=>%f", getActionName(action), id, x, y));

    TouchEventData.Type type = TouchEventData.Type.TOUCH_DOWN;

    // The action is matched exactly, so callers pass masked pointer constants; anything else is
    // logged and stored as UNDEFINED.
    switch(action) {
      case MotionEvent.ACTION_DOWN:
        type = TouchEventData.Type.TOUCH_DOWN;
        break;
      case MotionEvent.ACTION_POINTER_DOWN:
        type = TouchEventData.Type.TOUCH_DOWN;
        break;
      case MotionEvent.ACTION_MOVE:
        type = TouchEventData.Type.MOVE;
        break;
      case MotionEvent.ACTION_POINTER_UP:
        type = TouchEventData.Type.TOUCH_UP;
        break;
      case MotionEvent.ACTION_UP:
        type = TouchEventData.Type.TOUCH_UP;
        break;
      default:
        Logging.foreSeeLog(Logging.LogLevel.INFO, LogTags.CAPTURE, String.format("Unhandled action %s", getActionName(action)));
        type = TouchEventData.Type.UNDEFINED;
        break;
    }

    // Casting truncates toward zero, so 12.7 becomes 12, and the pointer id is stored as text.
    TouchEventData touchEventData = new TouchEventData((int)x, (int)y, Integer.toString(id), type, gestureId.toString());

    SessionEvent<TouchEventData> event = new SessionEvent<TouchEventData>(touchEventData, new Date().getTime());

    storage.publishSessionEvent(sessionGroupId, sessionId, event);
  }

  public void logMaskedTouch() {
    // A masked touch carries no position, pointer or gesture id, so it needs no active gesture.
    TouchEventData touchEventData = new TouchEventData(0, 0, "", TouchEventData.Type.TOUCH_MASKED, "");
    SessionEvent<TouchEventData> event = new SessionEvent<TouchEventData>(touchEventData, new Date().getTime());

    storage.publishSessionEvent(sessionGroupId, sessionId, event);
  }

  private String getActionName(int action) {
    // Unlisted actions fall back to their number; for example, a pointer down on index 1 prints as
    // 261.
    String name = Integer.toString(action);
    switch(action) {
      case MotionEvent.ACTION_DOWN: name = "ACTION_DOWN"; break;
      case MotionEvent.ACTION_POINTER_DOWN: name = "ACTION_POINTER_DOWN";break;
      case MotionEvent.ACTION_MOVE: name = "ACTION_MOVE";break;
      case MotionEvent.ACTION_POINTER_UP: name = "ACTION_POINTER_UP";break;
      case MotionEvent.ACTION_UP: name = "ACTION_UP";break;
    }
    return name;
  }
}
