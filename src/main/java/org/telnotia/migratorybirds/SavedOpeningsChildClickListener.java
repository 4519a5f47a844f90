/*
 * Turns a tap on a saved opening's child row into a HuntOpening from that row's speciesClassifier
 * and oid, and sends it to the activity through OnSavedOpeningSelectedListener.
 */
package org.telnotia.migratorybirds;

import android.database.Cursor;
import android.view.View;
import android.widget.ExpandableListView;

import org.telnotia.HuntOpening;

class SavedOpeningsChildClickListener implements ExpandableListView.OnChildClickListener {

    final SavedOpeningsFragment fragment;

    SavedOpeningsChildClickListener(SavedOpeningsFragment savedOpeningsFragment) {
        fragment = savedOpeningsFragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        // The children cursor comes back positioned at the tapped row; returning true marks the
        // click handled.
        Cursor cursor = fragment.openingsAdapter.getChild(groupPosition, childPosition);

        String openingId = cursor.getString(cursor.getColumnIndex("oid"));
        String speciesClassifier = cursor.getString(cursor.getColumnIndex("speciesClassifier"));

        fragment.openingSelectedListener.onSavedOpeningSelected(
                new HuntOpening(speciesClassifier, openingId));

        return true;
    }
}
