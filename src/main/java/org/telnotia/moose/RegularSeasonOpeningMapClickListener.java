/*
 * On a tap, asks the host to show the details fragment's current WMU on the map as a one-item
 * list; the WMU is read at tap time, so it is null before the row loads.
 */
package org.telnotia.moose;

import android.view.View;

import java.util.ArrayList;

class RegularSeasonOpeningMapClickListener implements View.OnClickListener {

    final MooseRegularSeasonOpeningDetailsFragment fragment;

    RegularSeasonOpeningMapClickListener(MooseRegularSeasonOpeningDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> wmus =
                new ArrayList<>();
        wmus.add(fragment.wmu);
        fragment.saveListener.showOpeningsOnMap(wmus);
    }
}
