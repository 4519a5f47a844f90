/*
 * Opens the map for the fragment's single WMU by wrapping its wmu field in a one-element list and
 * passing that to the listener's openMap.
 */
package org.telnotia.elk;

import android.view.View;

import java.util.ArrayList;

class MapIconClickListener implements View.OnClickListener {
    final OpeningDetailsFragment fragment;

    MapIconClickListener(OpeningDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ArrayList wmuNames = new ArrayList();
        wmuNames.add(fragment.wmu);

        fragment.listener.openMap(wmuNames);
    }
}
