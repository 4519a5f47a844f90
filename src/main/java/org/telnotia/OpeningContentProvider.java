/*
 * Serves the openings database through URIs: the saved openings table for query, insert and
 * delete, and a read-only view joining saved openings to six small game opening tables. onCreate
 * builds the database helper and refreshes it; each operation then opens the database and
 * dispatches on the matched URI code, 0 for the table and 1 for the joined view. Inserts and
 * deletes notify observers, and query cursors register for notification on their URI. Updates
 * change nothing and getType returns null.
 */
package org.telnotia;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class OpeningContentProvider extends ContentProvider {

    /**
     * Code 0 matches the saved openings table and code 1 the small game view; any other URI yields
     * NO_MATCH.
     */
    private static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("org.telnotia.OpeningContentProvider", "views/openings/saved/small-game", 1);
        uriMatcher.addURI("org.telnotia.OpeningContentProvider", "tables/saved-openings", 0);
    }

    /**
     * Reassigned by every operation from the helper, so it holds whichever database the last call
     * opened.
     */
    private SQLiteDatabase database;

    private OpeningsDbHelper dbHelper;

    /**
     * Builds one SELECT of the union: saved openings inner joined to the amphibians and reptiles
     * openings on oid, so only openings that are saved appear. The projection map rewrites each
     * requested column as o.column as column, which gives every subquery the same column names.
     */
    private String buildAmphibiansQuery(Map projectionMap, String[] projection) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setProjectionMap(projectionMap);
        builder.setTables("savedOpenings so INNER JOIN smallGameGameAmphibiansAndReptilesOpenings o ON (so.oid = o.oid)");
        String query;
        // From Honeycomb on, the overload without selectionArgs is used; earlier releases get the
        // seven-argument form. Both leave selection, grouping, having, ordering and limit empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            query = builder.buildQuery(projection, null, null, null, null, null);
        } else {
            query = builder.buildQuery(projection, null, null, null, null, null, null);
        }
        return query;
    }

    /**
     * Same shape as buildAmphibiansQuery, joined to the falconry openings table.
     */
    private String buildFalconryQuery(Map projectionMap, String[] projection) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setProjectionMap(projectionMap);
        builder.setTables("savedOpenings so INNER JOIN smallGameFalconryOpenings o ON (so.oid = o.oid)");
        String query;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            query = builder.buildQuery(projection, null, null, null, null, null);
        } else {
            query = builder.buildQuery(projection, null, null, null, null, null, null);
        }
        return query;
    }

    /**
     * Same shape as buildAmphibiansQuery, joined to the furbearing mammal openings table.
     */
    private String buildFurbearingQuery(Map projectionMap, String[] projection) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setProjectionMap(projectionMap);
        builder.setTables("savedOpenings so INNER JOIN smallGameFurbearingMammalOpenings o ON (so.oid = o.oid)");
        String query;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            query = builder.buildQuery(projection, null, null, null, null, null);
        } else {
            query = builder.buildQuery(projection, null, null, null, null, null, null);
        }
        return query;
    }

    /**
     * Same shape as buildAmphibiansQuery, joined to the game birds openings table.
     */
    private String buildGameBirdsQuery(Map projectionMap, String[] projection) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setProjectionMap(projectionMap);
        builder.setTables("savedOpenings so INNER JOIN smallGameGameBirdsOpenings o ON (so.oid = o.oid)");
        String query;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            query = builder.buildQuery(projection, null, null, null, null, null);
        } else {
            query = builder.buildQuery(projection, null, null, null, null, null, null);
        }
        return query;
    }

    /**
     * Same shape as buildAmphibiansQuery, joined to the small mammals openings table.
     */
    private String buildSmallMammalsQuery(Map projectionMap, String[] projection) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setProjectionMap(projectionMap);
        builder.setTables("savedOpenings so INNER JOIN smallGameSmallMammalsOpenings o ON (so.oid = o.oid)");
        String query;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            query = builder.buildQuery(projection, null, null, null, null, null);
        } else {
            query = builder.buildQuery(projection, null, null, null, null, null, null);
        }
        return query;
    }

    /**
     * Same shape as buildAmphibiansQuery, joined to the wolf and coyote openings table.
     */
    private String buildWolfCoyoteQuery(Map projectionMap, String[] projection) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setProjectionMap(projectionMap);
        builder.setTables("savedOpenings so INNER JOIN smallGameWolfAndCoyoteOpenings o ON (so.oid = o.oid)");
        String query;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            query = builder.buildQuery(projection, null, null, null, null, null);
        } else {
            query = builder.buildQuery(projection, null, null, null, null, null, null);
        }
        return query;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int numRowsAffected = 0;
        database = dbHelper.getWritableDatabase();
        // Only code 0 deletes; any other URI leaves the count at 0, yet observers of that URI are
        // still notified.
        switch (uriMatcher.match(uri)) {
            case 0:
                // Following SQLiteDatabase.delete, a null selection removes every row of
                // savedOpenings.
                numRowsAffected = database.delete("savedOpenings", selection, selectionArgs);
                break;
        }
        getContext().getContentResolver().notifyChange(uri, null); // Notify observers
        return numRowsAffected;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // -1 is the value SQLiteDatabase.insert returns on failure, so it also marks that no row
        // was added.
        long newRowId = -1L;
        Uri newUri = null;
        database = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case 0:
                newRowId = database.insert("savedOpenings", null, values); // .insert returns the row ID of the newly inserted row.
                // The returned URI is SavedOpeningsUri.uri with the row id appended; for example,
                // id 7 adds a final segment of 7.
                newUri = ContentUris.withAppendedId(SavedOpeningsUri.uri, newRowId);
                break;
        }
        // No observer is notified when the insert fails or the URI does not match; newUri is then
        // null for an unmatched URI, or ends in -1 after a failed insert.
        if (newRowId > 0L) {
            getContext().getContentResolver().notifyChange(newUri, null);  // Notify the newUri observers.
            getContext().getContentResolver().notifyChange(uri, null);  // Notify the original uri observers.
        }
        return newUri;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new OpeningsDbHelper(getContext());
        try {
            // An IOException from refresh is rethrown as an Error rather than reported by
            // returning false.
            dbHelper.refresh();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        database = dbHelper.getReadableDatabase();
        Cursor cursor;
        switch (uriMatcher.match(uri)) {
            case 0:
                ArrayList projectionList = new ArrayList();
                // The projection must not be null, since Arrays.asList receives it directly; the
                // table-qualified _id is then appended to the caller's columns.
                projectionList.addAll(Arrays.asList(projection));
                projectionList.add("savedOpenings." + BaseColumns._ID);
                projection = new String[projectionList.size()];
                projectionList.toArray(projection);
                cursor = database.query("savedOpenings", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 1:
                projectionList = new ArrayList();
                projectionList.addAll(Arrays.asList(projection));
                // Here _id is added unqualified, because the projection map below prefixes it with
                // the o alias.
                projectionList.add(BaseColumns._ID);
                projection = new String[projectionList.size()];
                projectionList.toArray(projection);
                // Projections by table
                HashMap projectionMap = new HashMap();
                // Example: a column called name maps to o.name as name, so each subquery reads it
                // from its joined opening table under the plain name.
                for (Object p : projectionList) {
                    projectionMap.put(p, String.format("o.%s as %s", p, p));
                }
                // Six subqueries, one per small game table, fill the array in a fixed order, and
                // buildUnionQuery chains them with UNION ALL.
                String[] subQueries = new String[6];
                subQueries[0] = buildAmphibiansQuery(projectionMap, projection);
                subQueries[1] = buildFalconryQuery(projectionMap, projection);
                subQueries[2] = buildFurbearingQuery(projectionMap, projection);
                subQueries[3] = buildGameBirdsQuery(projectionMap, projection);
                subQueries[4] = buildSmallMammalsQuery(projectionMap, projection);
                subQueries[5] = buildWolfCoyoteQuery(projectionMap, projection);
                SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
                // No sort or limit is applied inside the union; ordering happens only in the outer
                // query.
                String union = builder.buildUnionQuery(subQueries, null, null);
                // sortOrder is inserted as raw text and must be a valid ORDER BY term. Example:
                // projection {"name"} with sort "name" gives SELECT name,_id FROM (union) ORDER BY
                // name.
                String q = String.format("SELECT %s FROM (%s) ORDER BY %s", TextUtils.join(",", projectionList), union, sortOrder);
                // On this path the selection and selectionArgs passed in are not applied.
                cursor = database.rawQuery(q, null);
                break;
            default:
                throw new IllegalArgumentException("Invalid URI.");
        }
        // A cursor on the table URI is told of the changes that insert and delete announce for
        // that same URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}
