/*
 * Handles a tap on a child row of the furbearer openings list: builds a HuntOpening from the row's
 * speciesClassifier and oid and passes it to the owner fragment's listener. Returning true marks
 * the click as consumed.
 */
package org.telnotia.smallgame;

import android.database.Cursor;
import android.view.View;
import android.widget.ExpandableListView;

import org.telnotia.HuntOpening;

class FurbearerChildClickListener implements ExpandableListView.OnChildClickListener 
{
	final FurbearerOpeningsFragment owner;
	
	FurbearerChildClickListener(FurbearerOpeningsFragment owner) { this.owner = owner; }

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) 
	{
		// The adapter returns the cursor already positioned at the tapped child row.
		Cursor child = owner.adapter.getChild(groupPosition, childPosition);
		String oid = child.getString(child.getColumnIndex("oid"));
		String species = child.getString(child.getColumnIndex("speciesClassifier"));
		
		owner.listener.showFurbearerOpeningDetails(new HuntOpening(species, oid));
		
		return true;
	}
}
