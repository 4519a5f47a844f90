/*
 * Handles taps on the flat openings list of WolfCoyoteOpeningsFragment: the tapped row's cursor
 * supplies oid and speciesClassifier, which become a HuntOpening passed to that fragment's
 * listener.
 */
package org.telnotia.smallgame;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import org.telnotia.HuntOpening;

class OpeningItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final WolfCoyoteOpeningsFragment ownerHolder;
	
	OpeningItemClickListener(WolfCoyoteOpeningsFragment ownerHolder) {
		this.ownerHolder = ownerHolder;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Position 0 is skipped, so the first row never opens anything, nor does the footer spacer.
		if (position > 0 && parent.getItemAtPosition(position) != null) {
			// The cast assumes data rows are cursor rows carrying both the oid and
			// speciesClassifier columns.
			Cursor cursor = (Cursor)parent.getItemAtPosition(position);
			String oid = cursor.getString(cursor.getColumnIndex("oid"));
			String speciesClassifier = cursor.getString(cursor.getColumnIndex("speciesClassifier"));
			ownerHolder.listener.onOpeningClicked(
					new HuntOpening(speciesClassifier, oid));
		}
	}
}
