/*
 * Recognizes the swipe-back fling for a SwipeBackActivity and triggers its back navigation.
 */
package org.telnotia;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeBackGestureListener extends GestureDetector.SimpleOnGestureListener {
    final SwipeBackActivity activity;

    SwipeBackGestureListener(SwipeBackActivity swipebackactivity) {
        super();
        this.activity = swipebackactivity;
    }

    @Override
    public boolean onDown(MotionEvent motionevent) {
        // Claiming the down event keeps the detector tracking the gesture, so a later fling can be
        // reported.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent downEvent, MotionEvent upEvent, float velocityX, float velocityY) {
        try {
            // A mostly horizontal, fast enough swipe to the right goes back
            if(!(Math.abs(downEvent.getY() - upEvent.getY()) > 250F)) {
                float deltaX = downEvent.getX() - upEvent.getX();
                float speedX = Math.abs(velocityX);
                // deltaX is negative when the finger moves right. A swipe from x 100 to x 300
                // gives -200, and at 300 px/s it goes back; a vertical drift of more than 250 px
                // rejects the swipe first.
                if(deltaX < (-120F) && speedX > 200F) {
                    activity.onBackPressed();
                }
            }
        } catch(Exception exception) {
        }
        return false;
    }
}
