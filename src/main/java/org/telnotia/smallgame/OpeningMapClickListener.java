package org.telnotia.smallgame;

import android.view.View;

/**
 * Forwards the areas list as parsed so far. It is empty until details are bound.
 */
class OpeningMapClickListener implements View.OnClickListener {
	final WolfCoyoteOpeningDetailsFragment fragment;
	
	OpeningMapClickListener(WolfCoyoteOpeningDetailsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// Pass the opening's Wildlife Management Units to the activity
		fragment.listener.shareAreas(fragment.areas);
	}
}
