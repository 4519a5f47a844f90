/*
 * Binds each row of an openings cursor to the blackbear_opening_layout view. It shows the WMU with
 * a "WMU " prefix, plus the resident and non-resident date ranges formatted by
 * ShareTextBuilder.formatDateRange with the no-season text passed in. The cursor must carry the
 * wmu column and the four season columns.
 */
package org.telnotia.blackbear;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.ResourceCursorAdapter;
import android.view.View;
import android.widget.TextView;

import org.telnotia.R;
import org.telnotia.util.ShareTextBuilder;

/**
 * One row per black-bear opening: its WMU and its resident and non-resident seasons.
 */
class OpeningCursorAdapter extends ResourceCursorAdapter {

    OpeningCursorAdapter(Context context) {
        // Starts with no cursor, which the fragment swaps in later. Flags of 0 register no content
        // observer, so a refresh comes only from the loader.
        super(context, R.layout.blackbear_opening_layout, null, 0);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        String noSeason = context.getResources().getString(R.string.no_season);
        ((TextView) view.findViewById(R.id.openingWmu))
                .setText("WMU " + cursor.getString(cursor.getColumnIndex("wmu")));
        ((TextView) view.findViewById(R.id.openingResidentSeason)).setText(ShareTextBuilder.formatDateRange(
                cursor.getString(cursor.getColumnIndex("seasonResidentStart")),
                cursor.getString(cursor.getColumnIndex("seasonResidentEnd")), noSeason));
        ((TextView) view.findViewById(R.id.openingNonResidentSeason)).setText(ShareTextBuilder.formatDateRange(
                cursor.getString(cursor.getColumnIndex("seasonNonResidentStart")),
                cursor.getString(cursor.getColumnIndex("seasonNonResidentEnd")), noSeason));
    }
}
