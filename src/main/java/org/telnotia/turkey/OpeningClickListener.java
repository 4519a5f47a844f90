/*
 * Turns a tap on a row of the TurkeyOpeningsFragment list into a HuntOpening built from that row's
 * oid column, and hands it to the activity bound as the fragment's listener.
 */
package org.telnotia.turkey;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import org.telnotia.HuntOpening;

class OpeningClickListener implements AdapterView.OnItemClickListener {

    final TurkeyOpeningsFragment fragment;

    OpeningClickListener(TurkeyOpeningsFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // position 0 is the header item; the footer spacer has no cursor behind it
        if (position > 0 && parent.getItemAtPosition(position) != null) {
            // The list resolves the header offset, so this is the adapter's cursor already moved
            // to the tapped row.
            Cursor cursor = (Cursor) parent.getItemAtPosition(position);
            String oid = cursor.getString(cursor
                    .getColumnIndex("oid"));
            // fragment.listener is set in the fragment's onAttach, so this relies on the fragment
            // being attached when the tap arrives.
            fragment.listener.onOpeningSelected(new HuntOpening("turkey", oid));

        }
    }
}
