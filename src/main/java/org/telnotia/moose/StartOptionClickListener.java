/*
 * Maps a tapped start option row to a host callback.
 */
package org.telnotia.moose;

import android.view.View;
import android.widget.AdapterView;

class StartOptionClickListener implements AdapterView.OnItemClickListener {

    final MooseStartOptionsFragment fragment;

    StartOptionClickListener(MooseStartOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(
            AdapterView<?> parent,
            View view,
            int position,
            long id)
    {
        // Position 0 is the header, so rows 1 and 2 call the first and second option callbacks;
        // any other position, such as the footer, does nothing.
        if (position == 1) {
            fragment.listener.onFirstOptionSelected();
        } else if (position == 2) {
            fragment.listener.onSecondOptionSelected();
        }
    }
}
