// Stand-in for support-v4's GravityCompat, which support-v4 r7 lacks and no registry here serves:
// only the START constant the app uses.
package android.support.v4.view;

import android.view.Gravity;

public final class GravityCompat {

    /** Gravity.START (8388611): the leading edge of the layout. */
    public static final int START = Gravity.START;

    private GravityCompat() {
    }
}
