/*
 * Serves read-only queries over the small-game openings tables in a database that OpeningsDbHelper
 * refreshes when the provider is created. Each URI code selects one table. Even codes return the
 * caller's columns plus "_id", and the odd "views" codes return one row per distinct
 * speciesClassifier with a fixed projection. Insert, delete and update change nothing and return
 * null or 0, and getType returns null.
 */
package org.telnotia.smallgame;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.telnotia.OpeningsDbHelper;

public class SmallGameContentProvider extends ContentProvider
{
    private static final String providerAuthority =
            "org.telnotia.smallgame.SmallGameContentProvider";
    /**
     * Maps 11 paths under the one authority to codes 0 to 10. Even codes are openings tables, odd
     * codes are species views, and wolf-and-coyote has no species view.
     */
    private static final UriMatcher uriMatcher;
    static
    {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(providerAuthority, "tables/falconry/openings", 0);
        uriMatcher.addURI(providerAuthority, "views/falconry/species", 1);
        uriMatcher.addURI(providerAuthority, "tables/furbearing-mammals/openings", 2);
        uriMatcher.addURI(providerAuthority, "views/furbearing-mammals/species", 3);
        uriMatcher.addURI(providerAuthority, "tables/game-amphibians-and-reptiles/openings", 4);
        uriMatcher.addURI(providerAuthority, "views/game-amphibians-and-reptiles/species", 5);
        uriMatcher.addURI(providerAuthority, "tables/game-birds/openings", 6);
        uriMatcher.addURI(providerAuthority, "views/game-birds/species", 7);
        uriMatcher.addURI(providerAuthority, "tables/small-mammals/openings", 8);
        uriMatcher.addURI(providerAuthority, "views/small-mammals/species", 9);
        uriMatcher.addURI(providerAuthority, "tables/wolf-and-coyote/openings", 10);
    }

    private OpeningsDbHelper dbHelper;
    private SQLiteDatabase database;

    /**
     * A failed refresh is turned into an Error, so the provider never starts without its database.
     */
    @Override
    public boolean onCreate()
    {
        this.dbHelper = new OpeningsDbHelper(getContext());
        try
        {
            this.dbHelper.refresh();
        }
        catch(IOException ioe)
        {
            throw new Error("Unable to create database");
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder)
    {
        Cursor cursor;
        String[] extendedProjection;

        // The readable database is fetched again on every query rather than once in onCreate.
        this.database = dbHelper.getReadableDatabase();

        // A null projection asks for every column.
        if (projection == null)
        {
            projection = new String[] {"*"};
        }
        switch (uriMatcher.match(uri))
        {
            // Table cases append "_id" to the caller's projection so the cursor can back adapters
            // that need that column.
            case 0:
                // For example, {"oid"} becomes {"oid", "_id"}, and a null projection becomes {"*",
                // "_id"}.
                ArrayList<String> temp = new ArrayList<String>();
                temp.addAll(Arrays.asList(projection));
                temp.add("_id");
                int size = temp.size();
                extendedProjection = new String[size];
                temp.toArray(extendedProjection);
                cursor = database.query("smallGameFalconryOpenings", extendedProjection, selection,
                                        selectionArgs, null, null, sortOrder);
                break;
            case 1:
                // Species cases ignore the caller's projection. They run a distinct query grouped
                // by speciesClassifier on the openings table itself, so each species appears once.
                extendedProjection = new String[] {"_id", "speciesClassifier", "speciesTitle"};
                cursor = database.query(true, "smallGameFalconryOpenings", extendedProjection,
                                        selection, selectionArgs, "speciesClassifier", null,
                                        sortOrder, null);
                break;
            case 2:
                temp = new ArrayList<String>();
                temp.addAll(Arrays.asList(projection));
                temp.add("_id");
                size = temp.size();
                extendedProjection = new String[size];
                temp.toArray(extendedProjection);
                cursor = database.query("smallGameFurbearingMammalOpenings", extendedProjection,
                                        selection, selectionArgs, null, null, sortOrder);
                break;
            case 3:
                extendedProjection = new String[] {"_id", "speciesClassifier", "speciesTitle"};
                cursor = database.query(true, "smallGameFurbearingMammalOpenings",
                                        extendedProjection, selection, selectionArgs,
                                        "speciesClassifier", null, sortOrder, null);
                break;
            case 4:
                temp = new ArrayList<String>();
                temp.addAll(Arrays.asList(projection));
                temp.add("_id");
                size = temp.size();
                extendedProjection = new String[size];
                temp.toArray(extendedProjection);
                cursor = database.query("smallGameGameAmphibiansAndReptilesOpenings",
                                        extendedProjection, selection, selectionArgs, null, null,
                                        sortOrder);
                break;
            case 5:
                extendedProjection = new String[] {"_id", "speciesClassifier", "speciesTitle"};
                cursor = database.query(true, "smallGameGameAmphibiansAndReptilesOpenings",
                                        extendedProjection, selection, selectionArgs,
                                        "speciesClassifier", null, sortOrder, null);
                break;
            case 6:
                temp = new ArrayList<String>();
                temp.addAll(Arrays.asList(projection));
                temp.add("_id");
                size = temp.size();
                extendedProjection = new String[size];
                temp.toArray(extendedProjection);
                cursor = database.query("smallGameGameBirdsOpenings", extendedProjection, selection,
                                        selectionArgs, null, null, sortOrder);
                break;
            case 7:
                extendedProjection = new String[] {"_id", "speciesClassifier", "speciesTitle"};
                cursor = database.query(true, "smallGameGameBirdsOpenings", extendedProjection,
                                        selection, selectionArgs, "speciesClassifier", null,
                                        sortOrder, null);
                break;
            case 8:
                temp = new ArrayList<String>();
                temp.addAll(Arrays.asList(projection));
                temp.add("_id");
                size = temp.size();
                extendedProjection = new String[size];
                temp.toArray(extendedProjection);
                cursor = database.query("smallGameSmallMammalsOpenings", extendedProjection,
                                        selection, selectionArgs, null, null, sortOrder);
                break;
            case 9:
                extendedProjection = new String[] {"_id", "speciesClassifier", "speciesTitle"};
                cursor = database.query(true, "smallGameSmallMammalsOpenings", extendedProjection,
                                        selection, selectionArgs, "speciesClassifier", null,
                                        sortOrder, null);
                break;
            case 10:
                temp = new ArrayList<String>();
                temp.addAll(Arrays.asList(projection));
                temp.add("_id");
                size = temp.size();
                extendedProjection = new String[size];
                temp.toArray(extendedProjection);
                cursor = database.query("smallGameWolfAndCoyoteOpenings", extendedProjection,
                                        selection, selectionArgs, null, null, sortOrder);
                break;
            default:
                // Any URI not registered above is rejected rather than answered with an empty
                // cursor.
                throw new IllegalArgumentException("Invalid URI.");
        }

        return cursor;
    }

    /**
     * No MIME types are reported for any URI.
     */
    @Override
    public String getType(Uri uri) { return null; }

    /**
     * Nothing is written; the provider is query-only.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) { return null; }

    @Override
    public int delete(Uri uri, String s, String[] strings) { return 0; }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) { return 0;}
}
