package org.telnotia.smallgame;

import android.view.View;
import android.widget.TextView;

import org.telnotia.HuntOpening;
import org.telnotia.R;
import org.telnotia.util.ViewUtils;

/** Delegate click handler so that all its click processing has access
 * to parent instance fields.
 */
class FalconrySaveOpeningClickListener implements View.OnClickListener {
	/**
	 * Resources and the listener are read from the owner at tap time.
	 */
	final FalconryOpeningDetailsFragment ownerHolder;
	final TextView button;
	final HuntOpening opening;
	
	/**
	 * The button and opening are fixed at construction, so one listener always saves the same
	 * opening.
	 */
	FalconrySaveOpeningClickListener(FalconryOpeningDetailsFragment ownerHolder, TextView button, HuntOpening opening) {
		this.ownerHolder = ownerHolder;
		this.button = button;
		this.opening = opening;
	}

	@Override
	public void onClick(View view) {
		// Disable save button
		ViewUtils.disableView(button);
		
		// Change button label to Saved...
		button.setText(ownerHolder.getResources().getString(R.string.saved_opening_button));
		
		// Invoke save operation on the owner
		ownerHolder.listener.saveFalconryOpening(opening);
	}
}
