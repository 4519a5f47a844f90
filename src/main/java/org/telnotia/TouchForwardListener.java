/*
 * Passes touches on the activity's frame to its gesture detector and reports them consumed
 * whenever the detector does, which includes every down event.
 */
package org.telnotia;

import android.view.MotionEvent;
import android.view.View;

class TouchForwardListener implements android.view.View.OnTouchListener {
  final SwipeBackActivity activity;

  TouchForwardListener(SwipeBackActivity swipebackactivity) {
    this.activity = swipebackactivity;
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionevent) {
    return activity.gestureDetector.onTouchEvent(motionevent);
  }
}
