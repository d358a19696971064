package com.garbetor.core.views;

/**
 * This is listener class to listen for the events
 * from a view with the view's gestures. All the gestures are listed as
 * variables in this class
 */
public interface ViewGestureListener {

	//Constants to represent different finger motions
	public static final int GESTURE_DOWN = 0;
	/**
	 * Codes passed to eventNotifier; ViewGestureDetector never sends GESTURE_DOUBLE_TAP or
	 * GESTURE_CLICK.
	 */
	public static final int GESTURE_SINGLE_TAP = 1;
	public static final int GESTURE_DOUBLE_TAP = 2;
	public static final int GESTURE_CLICK = 3;
	public static final int GESTURE_RIGHT_LEFT_SCROLL = 4;
	public static final int GESTURE_RIGHT_LEFT_FLING = 5;
	public static final int GESTURE_PRESS = 6;
	public static final int GESTURE_LONG_PRESS = 7;
	public static final int GESTURE_LEFT_RIGHT_SCROLL = 8;
	public static final int GESTURE_LEFT_RIGHT_FLING = 9;
	
	/**
	 * Params hold the MotionEvents, then any distance or velocity values as Float; the return is
	 * sent back to the gesture detector.
	 */
	public boolean eventNotifier(int gestureIdentifier, Object[] params);
}
