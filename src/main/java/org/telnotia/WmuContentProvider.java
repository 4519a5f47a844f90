/*
 * Read-only access to the wmus table of the openings database: one URI returns rows filtered by
 * the caller's selection, another returns the row whose _id is the URI's last path segment. Delete
 * and update report zero rows and insert returns null, with no change to the database.
 */
package org.telnotia;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.IOException;

public class WmuContentProvider extends ContentProvider {
    private static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Code 0 matches wmus exactly; code 1 matches wmus plus any single segment, such as
        // wmus/12.
        uriMatcher.addURI("org.telnotia.WmuContentProvider",
                "wmus", 0);
        uriMatcher.addURI("org.telnotia.WmuContentProvider",
                "wmus/*", 1);
    }

    private SQLiteDatabase database;
    private OpeningsDbHelper dbHelper;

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
        dbHelper = new OpeningsDbHelper(getContext());
        try {
            // The same helper refresh as the openings provider runs here; an IOException becomes
            // an Error.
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
                // Query wmu table
                cursor = database.query("wmus", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 1:
                // Query by _id
                selection = "_id = ?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
                cursor = database.query("wmus", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Invalid URI.");
        }
        // Unlike the openings provider, this cursor has no notification URI set.
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}
