/*
 * When run, opens the owning activity's navigation drawer from its start edge, which is the left
 * edge in left-to-right layouts.
 */
package org.telnotia;

import android.support.v4.view.GravityCompat;

class OpenDrawerRunnable implements Runnable {
  final DrawerBaseActivity activity;

  OpenDrawerRunnable(DrawerBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    activity.drawerLayout.openDrawer(GravityCompat.START);
  }
}
