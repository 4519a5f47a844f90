package org.telnotia;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerToggle extends ActionBarDrawerToggle {
    final DrawerBaseActivity activity;

    DrawerToggle(DrawerBaseActivity drawerBaseActivity, Activity activity, DrawerLayout drawerLayout,
                 int drawerImageRes, int openDescRes, int closeDescRes) {
        super(activity, drawerLayout, drawerImageRes, openDescRes, closeDescRes);
        this.activity = drawerBaseActivity;
    }

    /**
     * On close, the stored original title is shown again. On open, the drawer's title is shown. In
     * both cases the options menu is rebuilt (supportInvalidateOptionsMenu() before API 11).
     */
    @Override
    public void onDrawerClosed(View view) {
        activity.getSupportActionBar().setTitle(activity.originalTitle);
        if(android.os.Build.VERSION.SDK_INT >= 11)
            activity.invalidateOptionsMenu();
        else
            activity.supportInvalidateOptionsMenu();
    }

    @Override
    public void onDrawerOpened(View view) {
        activity.getSupportActionBar().setTitle(activity.title);
        if(android.os.Build.VERSION.SDK_INT >= 11)
            activity.invalidateOptionsMenu();
        else
            activity.supportInvalidateOptionsMenu();
    }
}
