/*
 * Handles a tap on the save button of the details view. It first disables the button and switches
 * it to the saved label, then asks the hosting activity to save the opening.
 */
package org.telnotia.moose;

import android.view.View;
import android.widget.TextView;

import org.telnotia.HuntOpening;
import org.telnotia.R;
import org.telnotia.util.ViewUtils;

class SaveDrawOpeningClickListener implements View.OnClickListener {
	
	final MooseDrawOpeningDetailsFragment fragment;
	
	final TextView button;
	
	final HuntOpening opening;

	SaveDrawOpeningClickListener(MooseDrawOpeningDetailsFragment fragment, 
			TextView button, HuntOpening opening) {
		this.fragment = fragment;
		this.button = button;
		this.opening = opening;
	}

	@Override
	public void onClick(View v) {
		ViewUtils.disableView(button);
		button.setText(fragment.getResources().getString(R.string.saved_opening_button));
		fragment.listener.saveOpening(opening);
	}

}
