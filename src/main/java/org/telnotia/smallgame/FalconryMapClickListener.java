package org.telnotia.smallgame;

import android.view.View;

/** Passes the opening's areas to the host when the map icon is clicked. */
class FalconryMapClickListener implements View.OnClickListener {
	final FalconryOpeningDetailsFragment ownerHolder;
	
	FalconryMapClickListener(FalconryOpeningDetailsFragment ownerHolder) {
		this.ownerHolder = ownerHolder;
	}

	@Override
	public void onClick(View view) {
		// The owner's areas are read at tap time, not when the listener is made.
		ownerHolder.listener.shareAreas(ownerHolder.areas);
	}
}
