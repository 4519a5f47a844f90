/*
 * Serves read-only queries over the migratoryBirdsOpenings table, with the query shape chosen by
 * matching the content URI against four registered paths. Two paths group openings by area, either
 * all of them or only those joined to savedOpenings by oid; the other two return plain opening
 * rows or saved openings. Every branch appends an _id column to the caller's projection so
 * cursor-backed loaders and adapters get a row id, and every returned cursor watches its URI for
 * change notifications. The database helper is built and refreshed once in onCreate, before any
 * query runs.
 */
package org.telnotia.migratorybirds;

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
 * Migratory Birds Content Provider deals with views and tables relevant to migratory birds data.
 */
public class MigratoryBirdsContentProvider extends ContentProvider {

  private static final UriMatcher uriMatcher;

  // Matching Field IDs.
  private static final int VIEW_AREAS = 0;
  private static final int VIEW_SAVED_AREAS = 1;
  private static final int TABLE_OPENINGS = 2;
  private static final int VIEW_SAVED_OPENINGS = 3;

  private OpeningsDbHelper databaseHelper;
  private SQLiteDatabase database;

  static {
    // NO_MATCH makes match return -1 for unregistered paths, which query rejects with
    // IllegalArgumentException.
    uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    // Tables
    uriMatcher.addURI("org.telnotia.migratorybirds.MigratoryBirdsContentProvider",
        "tables/openings", TABLE_OPENINGS);

    // Views
    uriMatcher.addURI("org.telnotia.migratorybirds.MigratoryBirdsContentProvider",
        "views/openings/areas", VIEW_AREAS);
    // UriMatcher compares whole path segments, so this path and views/openings/saved get separate
    // codes.
    uriMatcher.addURI("org.telnotia.migratorybirds.MigratoryBirdsContentProvider",
        "views/openings/saved/areas", VIEW_SAVED_AREAS);
    uriMatcher.addURI("org.telnotia.migratorybirds.MigratoryBirdsContentProvider",
        "views/openings/saved", VIEW_SAVED_OPENINGS);
  }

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
    databaseHelper = new OpeningsDbHelper(getContext());
    try {
      // An IOException here becomes an Error, so onCreate never returns true after a failed
      // refresh.
      databaseHelper.refresh();
    } catch (IOException e) {
      throw new Error("Unable to create database");
    }
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                      String sortOrder) {
    database = databaseHelper.getReadableDatabase();

    Cursor cursor;
    int id = uriMatcher.match(uri);
    switch (id) {
      // Group by area.
      case VIEW_AREAS:
        // Add ROWIDs to projection for loaders.
        ArrayList areaProjectionList = new ArrayList();
        // projection must be non-null; Arrays.asList throws NullPointerException on a null array.
        areaProjectionList.addAll(Arrays.asList(projection));
        areaProjectionList.add("migratoryBirdsOpenings._id");
        String areaProjection[] = new String[areaProjectionList.size()];
        areaProjectionList.toArray(areaProjection);

        // The full SQL text is built into selection and run with rawQuery, which binds
        // selectionArgs to the ? markers of the caller's selection. Grouping by area yields one
        // row per area: three openings in area A become one row, whose _id is taken from one of
        // the three.
        selection = SQLiteQueryBuilder.buildQueryString(
            false,
            "migratoryBirdsOpenings",
            areaProjection,
            selection,
            "area",
            null,
            sortOrder,
            null);
        cursor = database.rawQuery(selection, selectionArgs);
        break;

      // Group by saved area.
      case VIEW_SAVED_AREAS:
        // Add ROWIDs to projection for loaders.
        ArrayList savedAreaProjectionList = new ArrayList();
        savedAreaProjectionList.addAll(Arrays.asList(projection));
        savedAreaProjectionList.add("migratoryBirdsOpenings._id");
        String savedAreaProjection[] = new String[savedAreaProjectionList.size()];
        savedAreaProjectionList.toArray(savedAreaProjection);

        // Each savedOpenings row whose oid matches produces a joined row before grouping, so an
        // area appears here only if at least one of its openings is saved.
        selection = SQLiteQueryBuilder.buildQueryString(
            false,
            "migratoryBirdsOpenings INNER JOIN savedOpenings ON " +
                "(migratoryBirdsOpenings.oid = savedOpenings.oid)",
            savedAreaProjection,
            selection,
            "area",
            null,
            sortOrder,
            null);
        cursor = database.rawQuery(selection, selectionArgs);

        break;

      // Openings table.
      case TABLE_OPENINGS:
        // Add ROWIDs to projection for loaders.
        ArrayList openingProjectionList = new ArrayList();
        openingProjectionList.addAll(Arrays.asList(projection));
        // One table needs no qualifier, unlike the joined branches where both tables have _id.
        openingProjectionList.add("_id");
        String openingProjection[] = new String[openingProjectionList.size()];
        openingProjectionList.toArray(openingProjection);

        cursor = database.query(
            "migratoryBirdsOpenings",
            openingProjection,
            selection,
            selectionArgs,
            null,
            null,
            sortOrder);
        break;

      // Saved openings.
      case VIEW_SAVED_OPENINGS:
        // Add ROWIDs to projection for loaders.
        ArrayList savedProjectionList = new ArrayList();
        savedProjectionList.addAll(Arrays.asList(projection));
        // Here the row id is taken from savedOpenings rather than from the opening, and no
        // grouping is applied.
        savedProjectionList.add("savedOpenings._id");
        String savedOpeningProjection[] = new String[savedProjectionList.size()];
        savedProjectionList.toArray(savedOpeningProjection);

        selection = SQLiteQueryBuilder.buildQueryString(
            false,
            "migratoryBirdsOpenings INNER JOIN savedOpenings ON " +
                "(migratoryBirdsOpenings.oid = savedOpenings.oid)",
            savedOpeningProjection,
            selection,
            null,
            null,
            sortOrder,
            null);
        cursor = database.rawQuery(selection, selectionArgs);

        break;

      default:
        throw new IllegalArgumentException("Invalid URI.");
    }
    // Make the cursor listen for Uri change.
    cursor.setNotificationUri(getContext().getContentResolver(), uri);
    return cursor;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }
}
