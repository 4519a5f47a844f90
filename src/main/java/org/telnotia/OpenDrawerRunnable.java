package org.telnotia;

class OpenDrawerRunnable implements Runnable {
  final DrawerBaseActivity activity;

  OpenDrawerRunnable(DrawerBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    // The value 8388611 is Gravity.START, so this targets the drawer on the start edge.
    activity.drawerLayout.openDrawer(8388611);
  }
}
