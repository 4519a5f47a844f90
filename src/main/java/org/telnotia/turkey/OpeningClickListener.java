package org.telnotia.turkey;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import org.telnotia.HuntOpening;

/**
 * Turns a tap on an openings row into a HuntOpening for the fragment's listener.
 */
class OpeningClickListener implements AdapterView.OnItemClickListener {

    final TurkeyOpeningsFragment fragment;

    OpeningClickListener(TurkeyOpeningsFragment _f_) {
        fragment = _f_;
    }

    public void onItemClick(AdapterView ad, View arg1, int position, long arg3) {
        // position 0 is the header item; the footer spacer has no cursor behind it
        if (position > 0 && ad.getItemAtPosition(position) != null) {
            Cursor cursor = (Cursor) ad.getItemAtPosition(position);
            // getColumnIndex gives -1 when the column is missing, so "oid" must stay in the loader
            // projection.
            String s = cursor.getString(cursor
                    .getColumnIndex("oid"));
            fragment.listener.onOpeningSelected(new HuntOpening("turkey", s));

        }
    }
}
