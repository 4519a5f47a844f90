/*
 * Opens the map for a single WMU when a group row's map icon is tapped, through the adapter's
 * hosting activity.
 */
package org.telnotia.deer;

import android.view.View;

import java.util.ArrayList;

class ControlledWmuClickListener implements View.OnClickListener {
	final DeerOpeningsTreeAdapter adapter;
	final String wmu;
	
	ControlledWmuClickListener(DeerOpeningsTreeAdapter adapter, String wmu) {
		this.adapter = adapter;
		this.wmu = wmu;
	}
	
	@Override
	public void onClick(View v) {
		ArrayList wmuList = new ArrayList();
		wmuList.add(wmu);
		adapter.activity.openMap(wmuList);
	}
}
