// Stand-in for support-v4's DrawerLayout, which support-v4 r7 lacks and no registry here serves.
// A FrameLayout whose drawer is the child laid out at the start edge (layout_gravity start or
// left). There is no sliding: a closed drawer is GONE and an open one is VISIBLE and on top.
// Only the members the app (and the ActionBarDrawerToggle stand-in) call.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    /** Told when a drawer opens or closes. */
    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }

    private DrawerListener listener;

    /** Used by the layout inflater. */
    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Every addView variant ends here, including the inflater's: drawers start closed. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (isDrawer(child)) {
            child.setVisibility(View.GONE);
        }
    }

    /**
     * Only onDrawerOpened and onDrawerClosed are called here, and at once. Support-v4 also reports
     * slide and state changes while it animates.
     */
    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    /** Nothing is drawn here, so the shadow is not kept. */
    public void setDrawerShadow(int shadowDrawableRes, int gravity) {
    }

    /** Opens the drawer at the given edge; only start (or left) drawers exist here. */
    public void openDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer == null) {
            throw new IllegalArgumentException("No drawer view found with gravity " + gravity);
        }
        if (drawer.getVisibility() != View.VISIBLE) {
            drawer.setVisibility(View.VISIBLE);
            drawer.bringToFront();
            if (listener != null) {
                listener.onDrawerOpened(drawer);
            }
        }
    }

    public void closeDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer == null) {
            throw new IllegalArgumentException("No drawer view found with gravity " + gravity);
        }
        closeDrawer(drawer);
    }

    public void closeDrawer(View drawerView) {
        if (!isDrawer(drawerView)) {
            throw new IllegalArgumentException("View " + drawerView + " is not a drawer");
        }
        if (drawerView.getVisibility() != View.GONE) {
            drawerView.setVisibility(View.GONE);
            if (listener != null) {
                listener.onDrawerClosed(drawerView);
            }
        }
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = findDrawer(gravity);
        return drawer != null && isDrawerOpen(drawer);
    }

    public boolean isDrawerOpen(View drawerView) {
        if (!isDrawer(drawerView)) {
            throw new IllegalArgumentException("View " + drawerView + " is not a drawer");
        }
        return drawerView.getVisibility() == View.VISIBLE;
    }

    private View findDrawer(int gravity) {
        if (!isStartEdge(gravity)) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child)) {
                return child;
            }
        }
        return null;
    }

    private boolean isDrawer(View child) {
        if (child == null || child.getParent() != this) {
            return false;
        }
        ViewGroup.LayoutParams params = child.getLayoutParams();
        return params instanceof FrameLayout.LayoutParams
                && isStartEdge(((FrameLayout.LayoutParams) params).gravity);
    }

    /** True for Gravity.START or Gravity.LEFT, whatever the vertical part. */
    private static boolean isStartEdge(int gravity) {
        if (gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
            return false;
        }
        int horizontal = gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
        return horizontal == Gravity.START || horizontal == Gravity.LEFT;
    }
}
