/*
 * Built on each group binding with that group's WMU; a tap asks the adapter's MooseActivity to
 * show that single WMU on the map.
 */
package org.telnotia.moose;

import android.view.View;

import java.util.ArrayList;

class WmuMapClickListener implements View.OnClickListener {

    final MooseOpeningsAdapter adapter;
    final String wmu;

    WmuMapClickListener(MooseOpeningsAdapter adapter, String wmu) {
        this.adapter = adapter;
        this.wmu = wmu;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> wmus =
                new ArrayList<>();
        wmus.add(wmu);
        adapter.mooseActivity.showOpeningsOnMap(wmus);
    }
}
