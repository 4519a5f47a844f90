/*
 * Handles a tap on a child row of the draw-openings list. It reads that row's oid from the
 * fragment's adapter cursor and pairs it with the draw species classifier resource. The resulting
 * HuntOpening goes to the hosting activity through the fragment's listener.
 */
package org.telnotia.moose;

import android.database.Cursor;
import android.view.View;
import android.widget.ExpandableListView;

import org.telnotia.HuntOpening;
import org.telnotia.R;

class DrawOpeningClickListener implements ExpandableListView.OnChildClickListener {
	
	final MooseDrawOpeningsFragment fragment;
	
	DrawOpeningClickListener(MooseDrawOpeningsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View view,
			int groupPosition, int childPosition, long id) {
		Cursor cursor = fragment.adapter.getChild(groupPosition, childPosition);
		// The child cursor comes from the adapter's per-WMU query, whose projection includes oid.
		String oid = cursor.getString(cursor.getColumnIndex("oid"));
		HuntOpening opening = new HuntOpening(
				fragment.getResources().getString(R.string.moose_draw_species_classifier), oid);
		fragment.listener.onOpeningSelected(opening);
		// Returning true marks the click as consumed.
		return true;
	}
}
