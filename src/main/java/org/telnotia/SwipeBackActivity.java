/*
 * Base activity that goes back on a right swipe. Every touch dispatched to the window is also fed
 * to a GestureDetector, whose listener calls onBackPressed on a qualifying fling, and going back
 * plays the left-to-right slide. onCreate gives subclasses the animal_framelayout content view.
 */
package org.telnotia;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public abstract class SwipeBackActivity extends DrawerBaseActivity {
    GestureDetector gestureDetector;

    public SwipeBackActivity() {
        super();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionevent) {
        gestureDetector.onTouchEvent(motionevent);
        return super.dispatchTouchEvent(motionevent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.animal_framelayout);
        gestureDetector = new GestureDetector(this, new SwipeBackGestureListener(this));
        ((FrameLayout) findViewById(R.id.animal_frame)).setOnTouchListener(new TouchForwardListener(this));
    }
}
