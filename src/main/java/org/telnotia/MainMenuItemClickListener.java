/*
 * Handles taps in the navigation drawer list of a DrawerBaseActivity. The tapped row is marked
 * checked, the drawer is closed, and the row position picks the activity to start from the
 * application context. Unlike the animals list, no custom transition animation is set here.
 */
package org.telnotia;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.telnotia.blackbear.BlackBearActivity;
import org.telnotia.deer.DeerActivity;
import org.telnotia.elk.ElkActivity;
import org.telnotia.migratorybirds.MigratoryBirdsActivity;
import org.telnotia.moose.MooseActivity;
import org.telnotia.smallgame.SmallGameActivity;
import org.telnotia.turkey.TurkeyActivity;

class MainMenuItemClickListener implements android.widget.AdapterView.OnItemClickListener {
  final DrawerBaseActivity activity;

  MainMenuItemClickListener(DrawerBaseActivity drawerbaseactivity) {
    this.activity = drawerbaseactivity;
  }

  @Override
  public void onItemClick(AdapterView adapterview, View view, int position, long id) {
    // Checking the row and closing the drawer happen before the switch, so they run even for a
    // position that starts nothing.
    activity.drawerList.setItemChecked(position, true);
    activity.drawerLayout.closeDrawer(activity.drawerList);
    Intent intent;
    // Positions 0 to 6 open BlackBearActivity through TurkeyActivity in order, 7 opens
    // SavedOpeningsActivity, 8 opens OnlineMapActivity and 9 opens HelpActivity; any other
    // position only closes the drawer.
    switch(position) {
      case 0:
        intent = new Intent(activity.getApplicationContext(), BlackBearActivity.class);
        activity.startActivity(intent);
        break;
      case 1:
        intent = new Intent(activity.getApplicationContext(), DeerActivity.class);
        activity.startActivity(intent);
        break;
      case 2:
        intent = new Intent(activity.getApplicationContext(), ElkActivity.class);
        activity.startActivity(intent);
        break;
      case 3:
        intent = new Intent(activity.getApplicationContext(), MigratoryBirdsActivity.class);
        activity.startActivity(intent);
        break;
      case 4:
        intent = new Intent(activity.getApplicationContext(), MooseActivity.class);
        activity.startActivity(intent);
        break;
      case 5:
        intent = new Intent(activity.getApplicationContext(), SmallGameActivity.class);
        activity.startActivity(intent);
        break;
      case 6:
        intent = new Intent(activity.getApplicationContext(), TurkeyActivity.class);
        activity.startActivity(intent);
        break;
      case 7:
        intent = new Intent(activity.getApplicationContext(), SavedOpeningsActivity.class);
        activity.startActivity(intent);
        break;
      case 8:
        intent = new Intent(activity.getApplicationContext(), OnlineMapActivity.class);
        activity.startActivity(intent);
        break;
      case 9:
        intent = new Intent(activity.getApplicationContext(), HelpActivity.class);
        activity.startActivity(intent);
        break;
    }
  }
}
