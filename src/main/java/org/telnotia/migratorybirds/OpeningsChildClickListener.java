/*
 * Turns a tap on an opening's child row into a HuntOpening built from that row's speciesClassifier
 * and oid, and passes it to the fragment's listener.
 */
package org.telnotia.migratorybirds;

import android.database.Cursor;
import android.view.View;
import android.widget.ExpandableListView;

import org.telnotia.HuntOpening;

class OpeningsChildClickListener implements ExpandableListView.OnChildClickListener {

    final OpeningsFragment fragment;

    OpeningsChildClickListener(OpeningsFragment openingsFragment) {
        fragment = openingsFragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {

        // The children cursor comes back at the tapped row, so both columns must be in the child
        // projection; returning true marks the click handled.
        Cursor cursor = fragment.openingsAdapter.getChild(groupPosition, childPosition);

        String openingId = cursor.getString(cursor.getColumnIndex("oid"));
        String speciesClassifier = cursor.getString(cursor.getColumnIndex("speciesClassifier"));

        fragment.openingSelectedListener.onOpeningSelected(
                new HuntOpening(speciesClassifier, openingId));

        return true;
    }
}
