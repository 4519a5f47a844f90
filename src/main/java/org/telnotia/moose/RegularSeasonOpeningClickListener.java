/*
 * Turns a tap on a child row into a HuntOpening: it reads the "oid" column from the adapter's
 * child cursor at the tapped position, tags it with the moose regular-season species classifier
 * and passes it to the fragment's listener.
 */
package org.telnotia.moose;

import android.database.Cursor;
import android.view.View;
import android.widget.ExpandableListView;

import org.telnotia.HuntOpening;
import org.telnotia.R;

/** OnChildClickListener for expandable list */
class RegularSeasonOpeningClickListener implements ExpandableListView.OnChildClickListener {
	final MooseRegularSeasonOpeningsFragment fragment;
	
	RegularSeasonOpeningClickListener(MooseRegularSeasonOpeningsFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// The cursor returned by the adapter must contain an "oid" column, which the child
		// projection in onCreateLoader includes.
		Cursor cursor = fragment.adapter.getChild(groupPosition, childPosition);
		int columnIndex = cursor.getColumnIndex("oid");
		String oid = cursor.getString(columnIndex);
		HuntOpening selected =  new HuntOpening(fragment.getResources().getString(R.string.moose_regular_species_classifier), oid);
		fragment.listener.onOpeningSelected(selected);
		// Returning true marks the click as handled, so the list view does no default processing.
		return true;
	}
}
