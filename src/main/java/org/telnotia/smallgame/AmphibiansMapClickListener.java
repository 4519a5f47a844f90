package org.telnotia.smallgame;

import android.view.View;

/** Passes the opening's areas to the host when clicked. */
class AmphibiansMapClickListener implements View.OnClickListener {
	final AmphibiansOpeningDetailsFragment ownerHolder;
	
	AmphibiansMapClickListener(AmphibiansOpeningDetailsFragment ownerHolder) {
		this.ownerHolder = ownerHolder;
	}

	@Override
	public void onClick(View view) {
		// Passes the list object itself, so it holds whatever the latest load or reset left.
		ownerHolder.listener.shareAreas(ownerHolder.areas);
	}
}
