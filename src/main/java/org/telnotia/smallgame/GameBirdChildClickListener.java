/*
 * Turns a tap on an opening row into a request to show that opening's details. It reads the oid
 * and speciesClassifier columns from the tapped child's cursor row, wraps them in a HuntOpening
 * and hands it to the fragment's listener.
 */
package org.telnotia.smallgame;

import android.database.Cursor;
import android.view.View;
import android.widget.ExpandableListView;

import org.telnotia.HuntOpening;

class GameBirdChildClickListener implements ExpandableListView.OnChildClickListener {
    GameBirdOpeningsFragment fragment;

    GameBirdChildClickListener(GameBirdOpeningsFragment f) {
        fragment = f;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition,
                                int childPosition, long id) {
        Cursor childCursor = fragment.adapter.getChild(groupPosition, childPosition);
        String oid = childCursor.getString(childCursor.getColumnIndex("oid"));

        String speciesClassifier = childCursor.getString(childCursor.getColumnIndex(
            "speciesClassifier"
        ));

        fragment.listener.showGameBirdOpeningDetails(new HuntOpening(speciesClassifier, oid));

        // Returning true marks the click as handled.
        return true;
    }
}
