/*
 * Full-size LinearLayout that logs each touch event it receives and then handles it exactly as a
 * plain LinearLayout would.
 */
package com.mitetia.mobileReplay.touchTracking;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;

public class InterceptView extends LinearLayout {

  View clickableView;

  public InterceptView(Context context) {
    super(context);
    // The view fills its parent in both directions, so it covers the whole area of the parent.
    this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    Logging.foreSeeLog(Logging.LogLevel.INFO, LogTags.DEBUG, "received touch event: " + event.toString());

    // The superclass result is returned unchanged, so logging never changes whether the event is
    // consumed.
    return super.onTouchEvent(event);
  }
}
