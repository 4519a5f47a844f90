/*
 * Turns a tap on a row of the AnimalsActivity list into navigation. The row position picks the
 * activity to open, the Intent is built from the owning activity's application context and
 * started, and the change of screen is animated right to left. Each case repeats the same three
 * steps, so a new row needs a new case with its target class.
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

class AnimalsItemClickListener implements android.widget.AdapterView.OnItemClickListener {
  /**
   * Supplies the context for each Intent and starts it; its overridePendingTransition call has to
   * come right after startActivity to animate that transition.
   */
  final AnimalsActivity activity;

  AnimalsItemClickListener(AnimalsActivity animalsactivity) {
    this.activity = animalsactivity;
  }

  @Override
  public void onItemClick(AdapterView adapterview, View view, int position, long id) {

    Intent intent;
    // Positions 1 to 7 open the activities from BlackBearActivity to TurkeyActivity in order, and
    // 8 opens SavedOpeningsActivity; position 0 and any position above 8 match no case, so tapping
    // them does nothing.
    switch(position) {
      case 1:
        intent = new Intent(activity.getApplicationContext(), BlackBearActivity.class);
        activity.startActivity(intent);
        // These animations slide the new screen in from the right; SwipeBackActivity plays the
        // left-to-right pair when going back.
        activity.overridePendingTransition(R.anim.right_to_left_incoming, R.anim.right_to_left_outgoing);
        break;
      case 2:
        intent = new Intent(activity.getApplicationContext(), DeerActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_to_left_incoming, R.anim.right_to_left_outgoing);
        break;
      case 3:
        intent = new Intent(activity.getApplicationContext(), ElkActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_to_left_incoming, R.anim.right_to_left_outgoing);
        break;
      case 4:
        intent = new Intent(activity.getApplicationContext(), MigratoryBirdsActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_to_left_incoming, R.anim.right_to_left_outgoing);
        break;
      case 5:
        intent = new Intent(activity.getApplicationContext(), MooseActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_to_left_incoming, R.anim.right_to_left_outgoing);
        break;
      case 6:
        intent = new Intent(activity.getApplicationContext(), SmallGameActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_to_left_incoming, R.anim.right_to_left_outgoing);
        break;
      case 7:
        intent = new Intent(activity.getApplicationContext(), TurkeyActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_to_left_incoming, R.anim.right_to_left_outgoing);
        break;
      case 8:
        intent = new Intent(activity.getApplicationContext(), SavedOpeningsActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_to_left_incoming, R.anim.right_to_left_outgoing);
        break;
    }
  }
}
