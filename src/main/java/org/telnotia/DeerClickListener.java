/*
 * Reacts to a click on the deer button by placing the deer saved openings fragment in the shared
 * frame. The tag lookup lets a fragment the manager already holds be shown again instead of a
 * fresh one.
 */
package org.telnotia;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

class DeerClickListener implements View.OnClickListener {

    final SavedOpeningsActivity activity;

    DeerClickListener(SavedOpeningsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Fragment savedOpeningsFragment = activity.getSupportFragmentManager().findFragmentByTag("deer-saved-openings");
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.right_to_left_incoming, R.anim.right_to_left_outgoing, R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing);
        // With no fragment under this tag yet, a new one is created and tagged so later clicks
        // find it.
        if (savedOpeningsFragment == null) {
            transaction.replace(R.id.savedOpeningsFrame, new org.telnotia.deer.SavedOpeningsFragment(), "deer-saved-openings");
        } else {
            transaction.replace(R.id.savedOpeningsFrame, savedOpeningsFragment, savedOpeningsFragment.getTag());
        }
        // Back reverses this replace, using the pop animations given above.
        transaction.addToBackStack(null);
        transaction.commit();
    }

}
