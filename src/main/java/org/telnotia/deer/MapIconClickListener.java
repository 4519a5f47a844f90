/*
 * Opens the map with the details fragment's wmuList, read when the icon is clicked rather than
 * when the listener is built.
 */
package org.telnotia.deer;

import android.view.View;

class MapIconClickListener implements View.OnClickListener {
	final DeerControlledOpeningDetailsFragment fragment;
	
	MapIconClickListener(DeerControlledOpeningDetailsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.listener.openMap(fragment.wmuList);
	}
}
