package org.telnotia.smallgame;

import android.view.View;

/** Passes the opening's areas to the host when clicked. */
class ActionClickListener implements View.OnClickListener {
	final OpeningDetailsFragment ownerHolder;
	
	ActionClickListener(OpeningDetailsFragment ownerHolder) {
		this.ownerHolder = ownerHolder;
	}

	@Override
	public void onClick(View view) {
		ownerHolder.listener.shareAreas(ownerHolder.areas);
	}
}
