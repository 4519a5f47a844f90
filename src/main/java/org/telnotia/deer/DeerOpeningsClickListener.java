package org.telnotia.deer;

import android.database.Cursor;
import android.view.View;
import android.widget.ExpandableListView;

import org.telnotia.HuntOpening;

/**
 * Listens for opening clicks, passes them to the host activity.
 */
class DeerOpeningsClickListener implements ExpandableListView.OnChildClickListener {

    /** Host fragment, provides the adapter and listener
     */
    final DeerOpeningsFragment fragment;

    /**
     * Create listener for WMU opening item clicks, calls listeners onOpeningSelected method.
     *
     * @param fragment The fragment that creates this listener
     */
    DeerOpeningsClickListener(DeerOpeningsFragment fragment) {
        this.fragment = fragment;
    }

    /** Get species classifier and opening OID from the clicked cursor and pass them
     * to the listener.
     *
     * @param parent Clicked list view
     * @param v Clicked child view
     * @param groupPosition Position of the group containing the child
     * @param childPosition Position of the child within the group
     * @param id Row id of the clicked child
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
              int childPosition, long id) {

        // Get cursor for clicked view
        Cursor cursor = fragment.adapter.getChild(groupPosition, childPosition);

        // Get classifier and OID from it
        String classifier = cursor.getString(cursor.getColumnIndex("speciesClassifier"));
        // getColumnIndex returns -1 for a column that is missing; the child projection must keep
        // "speciesClassifier" and "oid".
        String oid = cursor.getString(cursor.getColumnIndex("oid"));

        HuntOpening opening = new HuntOpening(classifier, oid);
        // The listener is set in onAttach of the fragment, so a click that comes in before attach
        // would fail here.
        fragment.listener.onOpeningSelected(opening);

        // Return true indicating that the click is handled
        return true;
    }
}
