/*
 * Turns a tap on a falconry opening row into a details request. It reads the oid and
 * speciesClassifier of the tapped child from the cursor the owner's adapter returns, wraps them in
 * a HuntOpening, and passes it to the owner's listener.
 */
package org.telnotia.smallgame;

import android.database.Cursor;
import android.view.View;
import android.widget.ExpandableListView;

import org.telnotia.HuntOpening;

/**
 * Reads the opening of the clicked child and passes it to the
 * owner's OnFalconryOpeningSelectedListener.
 */
class OpeningChildClickHandler implements ExpandableListView.OnChildClickListener{
    final FalconryOpeningsFragment ownerHolder;

    OpeningChildClickHandler(FalconryOpeningsFragment owner) {
        ownerHolder = owner;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The returned cursor is read at its current row, so the child query must project oid and
        // speciesClassifier.
        Cursor cursor = ownerHolder.adapter.getChild(groupPosition, childPosition);

        String oid = cursor.getString(cursor.getColumnIndex("oid"));
        String speciesClassifier = cursor
                .getString(cursor.getColumnIndex("speciesClassifier"));
        ownerHolder.listener.showFalconryOpeningDetails(new HuntOpening(speciesClassifier, oid));
        // Returning true marks the click as handled by this listener.
        return true;
    }
}
