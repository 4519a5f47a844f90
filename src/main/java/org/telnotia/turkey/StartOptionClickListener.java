/*
 * Sends taps on the turkey start menu to the activity's callbacks: position 1 opens the
 * how-to-hunt screen and position 2 the openings list.
 */
package org.telnotia.turkey;

import android.view.View;
import android.widget.AdapterView;

class StartOptionClickListener implements AdapterView.OnItemClickListener {

    final TurkeyStartOptionsFragment fragment;

    StartOptionClickListener(TurkeyStartOptionsFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Position 0 is the title header, so position 1 is the first string in
        // turkey_start_option_titles; the footer and any other row do nothing.
        if (position == 1) {
            fragment.listener.showHowToHunt();
        } else if (position == 2) {
            fragment.listener.showOpenings();
        }
    }
}
