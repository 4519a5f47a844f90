/*
 * Sends the fragment's WMU list to the host's openMap when the map icon is tapped.
 */
package org.telnotia.deer;

import android.view.View;

class RegularSeasonMapIconClickListener implements View.OnClickListener {

    final DeerRegularSeasonOpeningDetailsFragment fragment;

    RegularSeasonMapIconClickListener(DeerRegularSeasonOpeningDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.mListener.openMap(fragment.wmuList);
    }

}
