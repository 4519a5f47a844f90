/*
 * Turns a tap on a child row of the amphibian openings list into a HuntOpening built from that
 * row's speciesClassifier and oid, and hands it to the owning fragment's listener.
 */
package org.telnotia.smallgame;

import android.database.Cursor;
import android.view.View;
import android.widget.ExpandableListView;

import org.telnotia.HuntOpening;

class AmphibiansChildClickListener implements ExpandableListView.OnChildClickListener {
    final AmphibiansOpeningsFragment ownerHolder;
    
    AmphibiansChildClickListener(AmphibiansOpeningsFragment ownerHolder) {
           this.ownerHolder = ownerHolder;
    }
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View view,
			int groupPosition, int childPosition, long id) {
		// Both columns read here are in the child loader's projection; a column missing from it
		// would make getColumnIndex return -1 and the read would fail.
		Cursor cursor = ownerHolder.adapter.getChild(groupPosition, childPosition);
    	String oid = cursor.getString(cursor.getColumnIndex("oid"));
    	String speciesClassifier = cursor.getString(cursor.getColumnIndex("speciesClassifier"));
		ownerHolder.listener.onOpeningSelected(new HuntOpening(speciesClassifier, oid));
		return true;
	}

}
