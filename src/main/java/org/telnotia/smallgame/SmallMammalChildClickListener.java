package org.telnotia.smallgame;

import android.database.Cursor;
import android.view.View;
import android.widget.ExpandableListView;

import org.telnotia.HuntOpening;

/**
 * Click listener for the openings listed under each small mammal species.
 *
 */
class SmallMammalChildClickListener implements ExpandableListView.OnChildClickListener {
	
	/**
	 * Used to reach the adapter's child cursor and the activity listener.
	 */
	final SmallMammalOpeningsFragment fragment;
	
	/**
	 * The fragment must already hold its groupAdapter and listener when a child click arrives.
	 */
	SmallMammalChildClickListener(SmallMammalOpeningsFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Passes the selected opening (sub-opening) to the listener.
	 */
	@Override
	public boolean onChildClick(ExpandableListView elv, View view,
			int groupPosition, int childPosition, long id) {
		// The returned cursor is positioned on the clicked child. Its columns come from the child
		// projection, which includes "oid" and "speciesClassifier".
		Cursor cursor = fragment.groupAdapter.getChild(groupPosition, childPosition);
		// Both values are looked up by name, so the order of columns in the child projection does
		// not matter.
		String openingId = cursor.getString(cursor.getColumnIndex("oid"));
		String species = cursor.getString(cursor.getColumnIndex("speciesClassifier"));
		// Open the opening details fragment, passing it an opening object
		// made from the species classifier identifier and the opening ID
		fragment.listener.showSmallMammalOpeningDetails(new HuntOpening(species, openingId));
		// Returning true marks the click as handled.
		return true;
	}	
}
