/*
 * Turns touch events on a view into numbered gesture events for one ViewGestureListener. The touch
 * listener from getOnTouchListener feeds each event to a platform GestureDetector, whose callbacks
 * pack the MotionEvents and distances or velocities into an Object array and pass it with a
 * gesture code. For onDown, onSingleTapUp, onScroll and onFling the listener's result becomes the
 * detector's result. Scrolls and flings that move more vertically than horizontally are dropped,
 * and each callback calls the listener given to the constructor, so it must be non-null.
 * getAnimation separately builds horizontal slide animations.
 */
package com.garbetor.core.views;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.garbetor.core.utils.logging.AppLogger;

/**
 * Gesture Detector on a view
 */
public class ViewGestureDetector {
	
	private GestureDetector gestureDectector;
	private ViewGestureListener listener;
	
	/**
	 * Field initializers run before the constructor body, so this listener exists when the
	 * constructor builds the detector with it.
	 */
	GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener(){
		
		
		@Override
		public boolean onDown(MotionEvent e) {
			
			AppLogger.i(this.getClass().getSimpleName(), "onDown");
			Object[] params = new Object[1];
			params[0] = e;
			
			// This answer becomes the touch listener's answer for the down event; false there can
			// leave the view without the rest of the gesture unless the view itself consumes it.
			return listener.eventNotifier(ViewGestureListener.GESTURE_DOWN, params);
		}

		@Override
		public void onShowPress(MotionEvent e) {
			
			AppLogger.i(this.getClass().getSimpleName(), "onShowPress");
			Object[] params = new Object[1];
			params[0] = e;
			
			listener.eventNotifier(ViewGestureListener.GESTURE_PRESS, params);
			
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			
			AppLogger.i(this.getClass().getSimpleName(), "onSingleTapUp");
			Object[] params = new Object[1];
			params[0] = e;
			
			return listener.eventNotifier(ViewGestureListener.GESTURE_SINGLE_TAP, params);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			
		    // Order is start event, current event, distanceX, distanceY; the floats are boxed as
		    // Float.
		    Object[] params = new Object[4];
            params[0] = e1;
            params[1] = e2;
            params[2] = distanceX;
            params[3] = distanceY;
				
			
			float positiveX = (distanceX < 0.0f) ? distanceX * -1.0f : distanceX;
			float positiveY = (distanceY < 0.0f) ? distanceY * -1.0f : distanceY;
			
			// A mostly vertical move, e.g. distanceX 5 with distanceY -12, returns false without
			// notifying.
			if(positiveY > positiveX)
				return false;
			
			AppLogger.i(this.getClass().getSimpleName(), "onScroll.. distanceX = " + distanceX + ", distanceY = " + distanceY
					+ " positiveX = " + positiveX + ", positiveY = " + positiveY);
			// distanceX is the last x minus the current x, so a leftward finger step is positive;
			// above 20 px it counts as right-to-left, anything else as left-to-right, e.g. 25
			// gives RIGHT_LEFT_SCROLL and 10 gives LEFT_RIGHT_SCROLL.
			if(distanceX > 20){
				return listener.eventNotifier(ViewGestureListener.GESTURE_RIGHT_LEFT_SCROLL, params);
			}
			else{
				return listener.eventNotifier(ViewGestureListener.GESTURE_LEFT_RIGHT_SCROLL, params);
			}
		}

		@Override
		public void onLongPress(MotionEvent e) {
			
			AppLogger.i(this.getClass().getSimpleName(), "onLongPress");
			Object[] params = new Object[1];
			params[0] = e;
			
			listener.eventNotifier(ViewGestureListener.GESTURE_LONG_PRESS, params);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			
			// Both events are needed for the direction test below, so a fling missing either goes
			// unreported.
			if(e1 == null || e2 == null)
				return false;
			
			Object[] params = new Object[4];
	            params[0] = e1;
	            params[1] = e2;
	            params[2] = velocityX;
	            params[3] = velocityY;
	            
			float positiveX = (velocityX < 0.0f) ? velocityX * -1.0f : velocityX;
			float positiveY = (velocityY < 0.0f) ? velocityY * -1.0f : velocityY;
			
			if(positiveY > positiveX)
				return false;
			
			// Direction comes from positions, not velocity sign: ending left of the start (e1 x
			// 300, e2 x 100) is RIGHT_LEFT_FLING, and equal x counts as LEFT_RIGHT_FLING.
			if(e1.getX() - e2.getX() > 0){
				return listener.eventNotifier(ViewGestureListener.GESTURE_RIGHT_LEFT_FLING, params);
			}
			else{
				return listener.eventNotifier(ViewGestureListener.GESTURE_LEFT_RIGHT_FLING, params);
			}
		}
	};

	public ViewGestureDetector(Context context, ViewGestureListener listener){
		this.listener = listener;
		gestureDectector = new GestureDetector(context, gestureListener);
	}
	
	private View.OnTouchListener customTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return gestureDectector.onTouchEvent(event);
		}
	};
	
	/**
	 * @return the OnTouchListener Implementation
	 */
	public View.OnTouchListener getOnTouchListener(){
		return customTouchListener;
	}
	
	/**
	 * Backward slides from its own position to the left by animFactor widths; forward slides it
	 * back from there to its own position.
	 */
	public static TranslateAnimation getAnimation(boolean isForwardAnimation, float animFactor){
	    TranslateAnimation hideAnimation = null;
	    if (isForwardAnimation) {
            hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                            animFactor * -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
        } else {
            // In this branch isForwardAnimation is false, so the end x is always -animFactor; e.g.
            // a factor of 1 slides one full own width to the left.
            hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                            (isForwardAnimation) ? 0.0f : animFactor * -1.0f, Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, 0.0f);
        }
				
		// setFillAfter keeps the view drawn at the end position after the 400 ms run, while its
		// layout position stays unchanged.
		hideAnimation.setFillAfter(true);
		hideAnimation.setDuration(400);
		
		return hideAnimation;
	}
}
