package org.telnotia.smallgame;

import android.view.View;
import android.widget.TextView;

import org.telnotia.HuntOpening;
import org.telnotia.R;
import org.telnotia.util.ViewUtils;

/**
 * Save button handler. The button is updated first and the activity is notified last, so the
 * visible state changes even if saving happens elsewhere.
 */
class AmphibiansSaveOpeningClickListener implements View.OnClickListener {
	/**
	 * Resources and the host listener are read from the fragment at tap time, so it must still be
	 * attached.
	 */
	final AmphibiansOpeningDetailsFragment fragment;
	final TextView button;
	final HuntOpening opening;

	/**
	 * view is the button addSaveButton builds; opening is the one that button saves.
	 */
	AmphibiansSaveOpeningClickListener(AmphibiansOpeningDetailsFragment fragment, TextView view, HuntOpening opening) {
		this.fragment = fragment;
		this.button = view;
		this.opening = opening;
	}

	/**
	 * If the button has yet to have been pressed for this opening, this method
	 * disables and greys out the button, adds text saying that this opening is
	 * saved and then saves it to the app's saved list on the phone.
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// Disable and grey out the button
		ViewUtils.disableView(button);
		
		// Set the text on the button to reflect that this item was saved
		button.setText(fragment.getResources().getString(R.string.saved_opening_button));
		
		// Initiate the saving of this opening in the activity
		fragment.listener.saveAmphibianOpening(opening);
	}	
}
