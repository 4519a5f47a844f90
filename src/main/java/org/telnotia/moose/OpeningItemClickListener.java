/*
 * Turns a tap on a saved-openings row into a HuntOpening built from the row's species classifier
 * and oid, and hands it to the fragment's listener; header and spacer positions are ignored.
 */
package org.telnotia.moose;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import org.telnotia.HuntOpening;

class OpeningItemClickListener implements AdapterView.OnItemClickListener {
	
	final SavedOpeningsFragment fragment;

	OpeningItemClickListener(SavedOpeningsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view,
			int position,
			long id) {
		// Position 0 is the header, so skip it, and the footer spacer has no cursor.
		if (position > 0 && parent.getItemAtPosition(position) != null) {
			Cursor cursor = (Cursor)parent.getItemAtPosition(position);
            // getColumnIndexOrThrow throws if the cursor lacks oid or speciesClassifier, so the
            // list query must project both columns.
            String oid = cursor.getString(cursor.getColumnIndexOrThrow("oid"));
            String speciesClassifier = cursor.getString(cursor.getColumnIndexOrThrow("speciesClassifier"));
			HuntOpening opening = new HuntOpening(speciesClassifier, oid);
			fragment.listener.onOpeningClick(opening);
		}
	}

}
