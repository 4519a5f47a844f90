package org.telnotia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

/**
 * Help: the list of R.array.help_options, and the page each option opens, in R.id.animal_frame.
 */
public class HelpActivity extends SwipeBackActivity implements OnHelpOptionSelectedListener {

  /**
   * Position 0 is the list's blank header, so the options start at 1 in the order of
   * R.array.help_options: How to use, then About. The footer and any other position do nothing.
   */
  @Override
  public void onHelpOptionSelected(int position) {
    Fragment page;
    switch (position) {
      case 1:
        page = new HowToUseFragment();
        break;
      case 2:
        page = new AboutFragment();
        break;
      default:
        return;
    }
    // Arguments are enter, exit, pop-enter and pop-exit. Opening a page slides right to left, and
    // Back reverses it.
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.setCustomAnimations(R.anim.right_to_left_incoming, R.anim.right_to_left_outgoing,
        R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing);
    transaction.replace(R.id.animal_frame, page);
    // With the back-stack entry, Back returns to the options list instead of leaving Help.
    transaction.addToBackStack(null);
    transaction.commit();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // SwipeBackActivity has already set R.layout.animal_framelayout.
    super.onCreate(savedInstanceState);
    // After a restore the fragment manager has already put the fragments back.
    if (savedInstanceState == null) {
      getSupportFragmentManager()
          .beginTransaction()
          .add(R.id.animal_frame, new HelpOptionsFragment())
          .commit();
    }
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    setDrawerIndicatorEnabled(false);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // Up goes to the parent activity with the same left-to-right slide as Back.
      NavUtils.navigateUpFromSameTask(this);
      overridePendingTransition(R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing);
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
