/*
 * Receives the coordinates of a tap that a coordinator has accepted.
 */
package it.dralefen.sdk.internal;

public interface DralefenTapToSearchCoordinationListener {

	void onTouchCompleted(float pointX, float pointY);

}
