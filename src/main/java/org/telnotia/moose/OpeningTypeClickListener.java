/*
 * Maps a tapped row in the opening types list to a host callback.
 */
package org.telnotia.moose;

import android.view.View;
import android.widget.AdapterView;

class OpeningTypeClickListener implements AdapterView.OnItemClickListener {

    final MooseOpeningTypesFragment fragment;

    OpeningTypeClickListener(MooseOpeningTypesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(
            AdapterView<?> parent,
            View view,
            int position,
            long id)
    {

        // Position 0 is the header, so 1 means draw openings and 2 regular season; the footer and
        // any other position do nothing.
        if (position == 1) {
            fragment.listener.showDrawOpenings();
        } else if (position == 2) {
            fragment.listener.showRegularSeasonOpenings();
        }
    }
}
