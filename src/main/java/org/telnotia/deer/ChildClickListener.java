/*
 * Turns a tap on an opening row into a HuntOpening, built from the row's speciesClassifier and oid
 * columns, and hands it to the list fragment's listener.
 */
package org.telnotia.deer;

import android.database.Cursor;
import android.view.View;
import android.widget.ExpandableListView;

import org.telnotia.HuntOpening;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
	final DeerControlledOpeningsFragment fragment;
	ChildClickListener(DeerControlledOpeningsFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
	                            int childPosition, long id) {
		// CursorTreeAdapter moves the child cursor onto the tapped row, so the column reads below
		// come from that opening.
		Cursor cursor = fragment.adapter.getChild(groupPosition, childPosition);
		String speciesClassifier = cursor.getString(cursor.getColumnIndex("speciesClassifier"));
		String openingId = cursor.getString(cursor.getColumnIndex("oid"));
		HuntOpening opening = new HuntOpening(speciesClassifier, openingId);
		fragment.listener.onOpeningSelected(opening);
		// Returning true marks the click as handled.
		return true;
	}
}
