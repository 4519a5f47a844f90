package org.telnotia.deer;

import android.database.Cursor;
import android.view.View;
import android.widget.ExpandableListView;

import org.telnotia.HuntOpening;

/**
 * Listens for saved opening clicks, passes them to the host activity.
 */
class SavedOpeningClickListener implements ExpandableListView.OnChildClickListener {

    /** Host fragment, provides the adapter and listener
     */
    final SavedOpeningsFragment fragment;

    /**
     * Create listener for saved opening item clicks, calls listeners onDeerOpeningSelected method.
     *
     * @param fragment The fragment that creates this listener
     */
    SavedOpeningClickListener(SavedOpeningsFragment fragment) {
        this.fragment = fragment;
    }

    /** Gets species classifier and opening OID from the clicked cursor and passes them to
     * the listener. Cursor points to one saved opening row.
     *
     * @param parent ExpandableListView with saved opening categories
     * @param v View clicked by the user
     * @param groupPosition The position of the group that contains the clicked child
     * @param childPosition The position of the child within the group
     * @param id The row id of the clicked child
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
              int groupPosition, int childPosition, long id) {

        // Get cursor for clicked view
        Cursor cursor = fragment.adapter.getChild(groupPosition, childPosition);

        // Get classifier and OID from it
        String classifier = cursor
                .getString(cursor.getColumnIndexOrThrow("speciesClassifier"));
        // Unlike the classifier lookup above, a missing "oid" column gives index -1 here instead
        // of an exception.
        String oid = cursor.getString(cursor.getColumnIndex("oid"));

        // Pass classifier and oid to the parent activity
        fragment.listener.onDeerOpeningSelected(new HuntOpening(classifier, oid));

        // Return true indicating that the click is handled
        return true;
    }
}
