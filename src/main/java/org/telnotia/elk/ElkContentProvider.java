/*
 * Serves read-only queries over the elk openings database through four content URIs, which a
 * static UriMatcher maps to integer codes. onCreate builds the database helper and refreshes the
 * database. Each query call opens a readable database and picks a plain table query, one of two
 * joins, or a distinct WMU query by the matched code. The table query and both joins add an _id
 * column to the caller's projection. Each returned cursor is registered for change notifications
 * on the request URI.
 */
package org.telnotia.elk;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.telnotia.OpeningsDbHelper;

public class ElkContentProvider extends ContentProvider {
    // The row id column added to the projections.
    private static final String KEY_ID = "_id";

    /**
     * Codes returned by URI_MATCHER.match. They only need to be distinct and are used only in the
     * query switch.
     */
    private static final int ELK_OPENINGS = 0;
    private static final int ELK_OPENINGS_WITH_PREVIOUS_YEAR_TAG_DATA = 1;
    private static final int SAVED_ELK_OPENINGS = 2;
    private static final int WMUS = 3;

    private static final UriMatcher URI_MATCHER;

    // Build the URI matcher that converts content URIs into these integers.
    static {
        // NO_MATCH makes unknown URIs return -1, which falls to the default case of query. The
        // authority here must equal the one in the OpeningViews and OpeningsTable URIs.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI("org.telnotia.elk.ElkContentProvider", "tables/openings",
                ELK_OPENINGS);
        URI_MATCHER.addURI("org.telnotia.elk.ElkContentProvider", "views/openings/saved",
                SAVED_ELK_OPENINGS);
        URI_MATCHER.addURI("org.telnotia.elk.ElkContentProvider",
                "views/openings-with-previous-year-tag-data",
                ELK_OPENINGS_WITH_PREVIOUS_YEAR_TAG_DATA);
        URI_MATCHER.addURI("org.telnotia.elk.ElkContentProvider", "views/openings/wmus",
                WMUS);
    }

    /**
     * Reassigned on every query call from the helper.
     */
    private SQLiteDatabase database;
    private OpeningsDbHelper databaseHelper;
    
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // Construct a new helper to access the database
        databaseHelper = new OpeningsDbHelper(getContext());

        try {
            // A failed refresh throws an Error, so the provider fails to start instead of
            // returning false.
            databaseHelper.refresh();
        } catch (IOException e) {
            throw new Error("Unable to create database");
        }

        // Indicates that we successfully created the Content Provider.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // Open a read-only database.
        database = databaseHelper.getReadableDatabase();

        // Choose the table or join to query based on the incoming URI.
        Cursor cursor;
        switch (URI_MATCHER.match(uri)) {
            // If the incoming URI was for all of the elk openings table
            case ELK_OPENINGS:
                // The caller's projection is copied and _id is appended, since
                // CursorAdapter-backed lists need an _id column. For this case and the joins,
                // projection must not be null, because Arrays.asList is applied to it.
                ArrayList<String> columnArrayList = new ArrayList<String>();
                columnArrayList.addAll(Arrays.asList(projection));
                columnArrayList.add(KEY_ID);
                String[] modifiedProjection = new String[columnArrayList.size()];
                columnArrayList.toArray(modifiedProjection);

                cursor = database.query("elkOpenings",
                    modifiedProjection, selection, selectionArgs, null, null,
                    sortOrder);
                break;
            case ELK_OPENINGS_WITH_PREVIOUS_YEAR_TAG_DATA:
                columnArrayList = new ArrayList<String>();
                columnArrayList.addAll(Arrays.asList(projection));
                // Qualified with elkOpenings because the query spans two tables, where an
                // unqualified _id could be ambiguous.
                columnArrayList.add("elkOpenings." + KEY_ID);
                modifiedProjection = new String[columnArrayList.size()];
                columnArrayList.toArray(modifiedProjection);

                // The inner join keeps only openings that have an applications row with the same
                // harvestArea and wmu. An opening without one yields no rows, and
                // OpeningDetailsFragment then keeps its placeholder text.
                String tableSelection =
                    "elkPreviousYearTagDrawApplications INNER JOIN elkOpenings ON ("
                        + "elkPreviousYearTagDrawApplications.harvestArea = elkOpenings.harvestArea AND "
                        + "elkPreviousYearTagDrawApplications.wmu = elkOpenings.wmu)";

                // The arguments are distinct, tables, columns, where, group by, having, order by
                // and limit. rawQuery binds selectionArgs to the ? placeholders in selection.
                String newSqlQuery = SQLiteQueryBuilder.buildQueryString(false, tableSelection,
                        modifiedProjection, selection, null, null, sortOrder, null);
                cursor = database.rawQuery(newSqlQuery, selectionArgs);
                break;
            case SAVED_ELK_OPENINGS:
                columnArrayList = new ArrayList<String>();
                columnArrayList.addAll(Arrays.asList(projection));
                columnArrayList.add("elkOpenings." + KEY_ID);
                modifiedProjection = new String[columnArrayList.size()];
                columnArrayList.toArray(modifiedProjection);

                // Saved rows match on oid alone, so year and species classifier play no part in
                // the join.
                tableSelection =
                        "savedOpenings INNER JOIN elkOpenings ON (savedOpenings.oid = elkOpenings.oid)";

                newSqlQuery = SQLiteQueryBuilder.buildQueryString(false, tableSelection, modifiedProjection,
                        selection, null, null, sortOrder, null);
                cursor = database.rawQuery(newSqlQuery, selectionArgs);

                break;
            case WMUS:
                // distinct true plus grouping by wmu yields one row per WMU. This case uses the
                // projection as given, with no _id added.
                cursor = database.query(true,
                    "elkOpenings",
                    projection,
                    selection,
                    selectionArgs,
                    "wmu",
                    null,
                    sortOrder,
                    null);

                break;
        // If the incoming URI is invalid
            default:
                throw new IllegalArgumentException("Invalid URI.");
        }

        // Make sure that potential listeners are getting notified
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
         return 0;
    }

}
