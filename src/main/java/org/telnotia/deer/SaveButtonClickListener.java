/*
 * Handles a tap on the run-time Save button: it disables the button and relabels it as saved, then
 * passes the opening to the details fragment's listener to be stored.
 */
package org.telnotia.deer;

import android.view.View;
import android.widget.TextView;

import org.telnotia.HuntOpening;
import org.telnotia.R;
import org.telnotia.util.ViewUtils;

class SaveButtonClickListener implements View.OnClickListener {
	final DeerControlledOpeningDetailsFragment fragment;
	/**
	 * The Save button itself, kept as a TextView so that onClick can relabel it.
	 */
	final TextView view;
	final HuntOpening opening;
	
	SaveButtonClickListener(DeerControlledOpeningDetailsFragment fragment, TextView view, HuntOpening opening) {
		this.fragment = fragment;
	    this.view = view;
	    this.opening = opening;
	}
	
	@Override
	public void onClick(View v) {
		ViewUtils.disableView(view);
        view.setText(fragment.getResources().getString(R.string.saved_opening_button));
        // Let the listener save this opening.
        fragment.listener.onOpeningSaved(opening);
	}
}
