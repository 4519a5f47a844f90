package org.telnotia.turkey;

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

/**
 * A content provider for handling turkey hunting openings and saved openings of users.
 */
public class TurkeyContentProvider extends ContentProvider {

    // used for the UriMatcher
    private static final UriMatcher uriMatcher;

    // database members
    private OpeningsDbHelper dbHelper;
    /**
     * Reassigned on every query to whatever handle the helper returns.
     */
    private SQLiteDatabase database;

    static {
        // static initializer - setup the URI matcher for this content provider
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Must match the authority in OpeningsTableUri and SavedOpeningsViewUri. The codes 0 and 1
        // are the cases in query.
        String authority = "org.telnotia.turkey.TurkeyContentProvider";

        // table openings matching
        uriMatcher.addURI(authority, "tables/openings", 0);

        // view saved openings matching
        uriMatcher.addURI(authority, "views/openings/saved", 1);
    }

    /**
     * Read-only provider: writes are no-ops that report zero rows or return null.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // nothing to delete
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // nothing to insert
        return null;
    }


    /**
     * The database is refreshed when the provider is created. A failure throws an Error, so the
     * provider never reports a failed start.
     */
    @Override
    public boolean onCreate() {
        dbHelper = new OpeningsDbHelper(getContext());
        try {
            // refresh the database
            dbHelper.refresh();
            // loaded correctly
            return true;
        }
        catch(IOException e) {
            throw new Error("Unable to create database");
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // get a SQLiteDatabase handle from the OpeningsDbHelper given the readable database flag
        this.database = dbHelper.getReadableDatabase();

        // needed to build SQLiteDatabase query
        Cursor resultCursor;
        String groupBy = null;
        String having = null;
        String rawSql = null;

        // used to manipulate projection arrays for SQL join queries to allow the returned cursor
        // to contain a unique column named _ID needed by CursorAdapter classes
        // columns - used to build the returned fields
        ArrayList columns;
        // holds the projection string array to pass to queries on the database
        String[] fields;

        // projection must not be null here, because Arrays.asList(null) throws. An unknown URI is
        // rejected with IllegalArgumentException.
        switch(uriMatcher.match(uri)) {
            case 0:
                // populate the openings table projection with a unique _ID column
                columns = new ArrayList();
                columns.addAll(Arrays.asList(projection));
                // The extra _id column is appended because CursorAdapter needs a column named _id.
                columns.add("_id");
                fields = new String[columns.size()];
                columns.toArray(fields);

                // query the openings table - null the groupBy and having clauses because this
                // table query does not use them
                resultCursor = database.query("turkeyOpenings", fields, selection, selectionArgs,
                        groupBy, having, sortOrder);
                break;
            case 1:
                // populate the saved openings view projection with a unique _ID column
                columns = new ArrayList();
                columns.addAll(Arrays.asList(projection));
                // The column is qualified because both joined tables have _id. A bare name would
                // be ambiguous in SQLite.
                columns.add("savedOpenings._id");

                String tableName = "turkeyOpenings INNER JOIN savedOpenings " +
                        "ON (turkeyOpenings.oid = savedOpenings.oid)";
                // The join is built as raw SQL because database.query takes a single table name.
                // selection placeholders are bound by rawQuery.
                rawSql = SQLiteQueryBuilder.buildQueryString(
                        false,
                        tableName,
                        (String[]) columns.toArray(new String[columns.size()]),
                        selection,
                        null,
                        null,
                        sortOrder,
                        null
                );

                resultCursor = database.rawQuery(rawSql, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Invalid URI.");
        }

        // The cursor watches the query's own URI, so notifyChange on the saved view URI reloads
        // any list bound to it.
        resultCursor.setNotificationUri(
                getContext().getContentResolver(),
                uri
        );

        // return the query results from the actual query
        return resultCursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // nothing to update
        return 0;
    }
}
