/*
 * Opens the map for the one WMU held by the details fragment, wrapped in a single-element list as
 * the listener expects.
 */
package org.telnotia.moose;

import android.view.View;

import java.util.ArrayList;

class DrawOpeningMapClickListener implements View.OnClickListener {

	final MooseDrawOpeningDetailsFragment fragment;

	DrawOpeningMapClickListener(MooseDrawOpeningDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		ArrayList<String> wmus = new ArrayList<String>();
		wmus.add(fragment.wmu);
		fragment.listener.showOpeningsOnMap(wmus);
	}

}
