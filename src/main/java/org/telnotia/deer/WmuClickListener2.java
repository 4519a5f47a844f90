package org.telnotia.deer;

import android.view.View;

import java.util.ArrayList;

class WmuClickListener2 implements View.OnClickListener {
	final DeerOpeningsTreeAdapter adapter;
	final String wmu;
	
	WmuClickListener2(DeerOpeningsTreeAdapter adapter, String wmu) {
		this.adapter = adapter;
		this.wmu = wmu;
	}
	
	@Override
	public void onClick(View v) {
		// A single-element list so the map shows only this group's WMU.
		ArrayList wmuList = new ArrayList();
		wmuList.add(wmu);
		adapter.activity.onSavedOpeningsChanged(wmuList);
	}
}
