/*
 * Routes taps in the opening type list to the fragment's host listener.
 */
package org.telnotia.deer;

import android.view.View;
import android.widget.AdapterView;

class OpeningTypeClickListener implements AdapterView.OnItemClickListener {

    final OpeningTypeFragment fragment;

    OpeningTypeClickListener(OpeningTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Position 0 is the title header added by OpeningTypeFragment, so items start at 1; the
        // footer spacer at position 4 matches no branch.
        if (position == 1) {
            fragment.listener.onAntlerlessDrawSelected();
        } else if (position == 2) {
            fragment.listener.onControlledHuntsSelected();
        } else if (position == 3) {
            fragment.listener.onRegularSeasonSelected();
        }
    }
}
