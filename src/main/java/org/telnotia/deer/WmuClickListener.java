package org.telnotia.deer;

import android.view.View;

import java.util.ArrayList;

/**
 * Bound to a single WMU, which is fixed at construction.
 */
class WmuClickListener implements View.OnClickListener {
	final WmuOpeningsAdapter owner;
	final String wmu;
	
	WmuClickListener(WmuOpeningsAdapter owner, String wmu) {
		this.owner = owner;
		this.wmu = wmu;
	}

	/**
	 * When the WMU is clicked, passes it to the activity as a single-element list.
	 */
	@Override
	public void onClick(View view) {
		ArrayList wmus = new ArrayList();
		wmus.add(wmu);
		owner.activity.openMap(wmus);
	}
}
