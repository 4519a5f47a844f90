/*
 * Serves read-only queries for black-bear openings. The UriMatcher maps each of the two content
 * URIs to a table or view name, and query runs against the database that onCreate builds through
 * OpeningsDbHelper.refresh. Each returned cursor watches the URI it was asked for. Insert, delete
 * and update change nothing, and getType returns null.
 */
package org.telnotia.blackbear;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import java.io.IOException;

import org.telnotia.OpeningsDbHelper;

/**
 * Read-only provider of the black-bear openings and of the saved ones (the blackBearSavedOpenings
 * view, which joins savedOpenings on oid). Saving and deleting go to SavedOpeningsUri.
 */
public class BlackBearContentProvider extends ContentProvider {
    private static final String AUTHORITY = "org.telnotia.blackbear.BlackBearContentProvider";

    /** All black-bear openings. */
    public static final Uri OPENINGS_URI = Uri.parse("content://" + AUTHORITY + "/tables/openings");

    /** The saved black-bear openings; notified after a delete so the saved list reloads. */
    public static final Uri SAVED_OPENINGS_URI = Uri.parse("content://" + AUTHORITY + "/views/openings/saved");

    /**
     * Codes 0 and 1 are the cases query switches on; any other URI matches NO_MATCH and falls to
     * the default case.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(AUTHORITY, "tables/openings", 0);
        uriMatcher.addURI(AUTHORITY, "views/openings/saved", 1);
    }

    private OpeningsDbHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new OpeningsDbHelper(getContext());
        try {
            // Runs once when the provider is created, before any query. An IOException here
            // becomes an Error, so the process stops instead of serving without a database.
            dbHelper.refresh();
        } catch (IOException e) {
            throw new Error("Unable to create database");
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table;
        switch (uriMatcher.match(uri)) {
            case 0:
                table = "blackBearOpenings";
                break;
            case 1:
                table = "blackBearSavedOpenings";
                break;
            default:
                throw new IllegalArgumentException("Invalid URI: " + uri);
        }
        Cursor cursor = dbHelper.getReadableDatabase()
                .query(table, projection, selection, selectionArgs, null, null, sortOrder);
        // A notifyChange on this same URI marks the cursor's data as changed, so a CursorLoader
        // holding it queries again.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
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
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
