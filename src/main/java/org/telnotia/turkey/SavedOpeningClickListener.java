/*
 * Turns a tap on a row of the SavedTurkeyOpeningsFragment list into a HuntOpening built from that
 * row's oid column, and hands it to the activity through the saved-opening callback.
 */
package org.telnotia.turkey;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import org.telnotia.HuntOpening;

class SavedOpeningClickListener implements AdapterView.OnItemClickListener {

    final SavedTurkeyOpeningsFragment fragment;

    SavedOpeningClickListener(SavedTurkeyOpeningsFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // position 0 is the header item; the footer spacer has no cursor behind it
        if (position > 0 && parent.getItemAtPosition(position) != null) {
            Cursor cursor = (Cursor) parent.getItemAtPosition(position);
            // Unlike OpeningClickListener, a cursor without an oid column makes this throw
            // IllegalArgumentException rather than return an index of -1.
            String oid = cursor.getString(cursor
                    .getColumnIndexOrThrow("oid"));
            // The activity's callback arrives through fragment.listener, which is assigned in the
            // fragment's onAttach.
            fragment.listener.onSavedOpeningSelected(new HuntOpening("turkey", oid));

        }
    }
}
