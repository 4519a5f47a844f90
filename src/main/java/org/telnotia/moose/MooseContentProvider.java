/*
 * Serves read-only moose opening data from the SQLite database managed by OpeningsDbHelper.
 * Content URIs map to plain table reads, distinct-per-WMU reads, joins of side tables onto the
 * draw openings, and a union of saved openings across both opening tables. onCreate refreshes the
 * database once. Each query then takes a readable database, picks a branch with the static
 * UriMatcher and registers the queried URI for change notification on the returned cursor.
 */
package org.telnotia.moose;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.telnotia.OpeningsDbHelper;

public class MooseContentProvider extends ContentProvider
{
    /**
     * Maps each authority-and-path pattern from the static block to one of the integer codes
     * below; unmatched URIs give NO_MATCH, which is -1, so code 0 is usable.
     */
    private static final UriMatcher URI_MATCHER;

    // Used for UriMatcher
    private static final int DRAW_OPENINGS = 0;
    private static final int DRAW_OPENINGS_ID = 1;
    private static final int GUARANTEED_GROUP_SIZE_ID = 2;
    private static final int SAVED_OPENINGS_ID = 3;
    private static final int PREVIOUS_TAG_QUOTAS_ID = 4;
    private static final int REGULAR_SEASON_OPENINGS = 5;
    private static final int REGULAR_SEASON_OPENINGS_ID = 6;
    private static final int VALIDATION_TAG_QUOTAS_ID = 7;

    /**
     * Reassigned from the helper on every query rather than kept from onCreate.
     */
    private SQLiteDatabase database;
    private OpeningsDbHelper databaseHelper;

    @Override
    public boolean onCreate()
    {
        databaseHelper = new OpeningsDbHelper(getContext());

        try
        {
            // Runs before any query can be served; an IOException becomes an Error, so provider
            // creation fails outright.
            databaseHelper.refresh();
        }
        catch (IOException ioe)
        {
            throw new Error("Unable to create database");
        }

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        Cursor c = null;
        database = databaseHelper.getReadableDatabase();

        switch (URI_MATCHER.match(uri))
        {
            case DRAW_OPENINGS:
            {
                // Appends the table-qualified _id because CursorAdapter-based lists need an _id
                // column; the caller's projection must be non-null, or Arrays.asList throws
                // NullPointerException.
                ArrayList<String> newProjection = new ArrayList<String>();
                newProjection.addAll(Arrays.asList(projection));
                newProjection.add("mooseDrawOpenings._id");
                String[] newProjectionArray = new String[newProjection.size()];
                newProjection.toArray(newProjectionArray);
                c = database.query("mooseDrawOpenings", newProjectionArray, selection, selectionArgs, null, null, sortOrder);
                break;
            }
            case DRAW_OPENINGS_ID:
            {
                // A distinct query grouped by wmu gives one row per WMU; no _id is added to the
                // projection here.
                c = database.query(true, "mooseDrawOpenings", projection, selection, selectionArgs, "wmu", null, sortOrder, null);
                break;
            }
            case PREVIOUS_TAG_QUOTAS_ID:
            {
                ArrayList<String> newProjection = new ArrayList<String>();
                newProjection.addAll(Arrays.asList(projection));
                newProjection.add("moosePreviousTagQuotasApplications._id");
                String[] newProjectionArray = new String[newProjection.size()];
                newProjection.toArray(newProjectionArray);
                // Joins on wmu, animalType and firearmType, pairing each quota row with the draw
                // opening of the same unit, animal type and firearm; _id is qualified because both
                // tables have one.
                String sql = SQLiteQueryBuilder.buildQueryString(false, "moosePreviousTagQuotasApplications INNER JOIN mooseDrawOpenings ON (moosePreviousTagQuotasApplications.wmu = mooseDrawOpenings.wmu AND moosePreviousTagQuotasApplications.animalType = mooseDrawOpenings.animalType AND moosePreviousTagQuotasApplications.firearmType = mooseDrawOpenings.firearmType)", newProjectionArray, selection, null, null, sortOrder, null);
                // The selection keeps its ? placeholders in the built SQL, and rawQuery binds
                // selectionArgs to them.
                c = database.rawQuery(sql, selectionArgs);
                break;
            }
            case REGULAR_SEASON_OPENINGS:
            {
                ArrayList<String> newProjection = new ArrayList<String>();
                newProjection.addAll(Arrays.asList(projection));
                newProjection.add("mooseRegularSeasonOpenings._id");
                String[] newProjectionArray = new String[newProjection.size()];
                newProjection.toArray(newProjectionArray);
                c = database.query("mooseRegularSeasonOpenings", newProjectionArray, selection, selectionArgs, null, null, sortOrder);
                break;
            }
            case REGULAR_SEASON_OPENINGS_ID:
            {
                // Same per-WMU distinct read as the draw case, over the regular-season table.
                c = database.query(true, "mooseRegularSeasonOpenings", projection, selection, selectionArgs, "wmu", null, sortOrder, null);
                break;
            }
            case GUARANTEED_GROUP_SIZE_ID:
            {
                ArrayList<String> newProjection = new ArrayList<String>();
                newProjection.addAll(Arrays.asList(projection));
                newProjection.add("mooseGuaranteedGroupSize._id");
                String[] newProjectionArray = new String[newProjection.size()];
                newProjection.toArray(newProjectionArray);
                // Same three-column join as the previous-quotas case, with the group size table.
                String sql = SQLiteQueryBuilder.buildQueryString(false, "mooseGuaranteedGroupSize INNER JOIN mooseDrawOpenings ON (mooseGuaranteedGroupSize.wmu = mooseDrawOpenings.wmu AND mooseGuaranteedGroupSize.animalType = mooseDrawOpenings.animalType AND mooseGuaranteedGroupSize.firearmType = mooseDrawOpenings.firearmType)", newProjectionArray, selection, null, null, sortOrder, null);
                c = database.rawQuery(sql, selectionArgs);
                break;
            }
            case VALIDATION_TAG_QUOTAS_ID:
            {
                ArrayList<String> newProjection = new ArrayList<String>();
                newProjection.addAll(Arrays.asList(projection));
                newProjection.add("mooseValidationTagQuotas._id");
                String[] newProjectionArray = new String[newProjection.size()];
                newProjection.toArray(newProjectionArray);
                String sql = SQLiteQueryBuilder.buildQueryString(false, "mooseValidationTagQuotas INNER JOIN mooseDrawOpenings ON (mooseValidationTagQuotas.wmu = mooseDrawOpenings.wmu AND mooseValidationTagQuotas.animalType = mooseDrawOpenings.animalType AND mooseValidationTagQuotas.firearmType = mooseDrawOpenings.firearmType)", newProjectionArray, selection, null, null, sortOrder, null);
                c = database.rawQuery(sql, selectionArgs);
                break;
            }
            case SAVED_OPENINGS_ID:
            {
                ArrayList<String> newProjection = new ArrayList<String>();
                newProjection.addAll(Arrays.asList(projection));
                // Each requested column maps to "o.<col> as <col>", so both subqueries read it
                // from whichever openings table is aliased o. For example, projection {"oid",
                // "wmu"} yields SELECT o.oid as oid, o.wmu as wmu, so._id as _id in each subquery.
                Map<String, String> projectionMap = new HashMap<String, String>();
                for(String p : newProjection)
                    projectionMap.put(p, "o." + p + " as " + p);
                // _id is added after the loop so it keeps the so. mapping, taking the saved row's
                // id rather than the opening's.
                newProjection.add("_id");
                projectionMap.put("_id", "so." + "_id" + " as " + "_id");
                String[] newProjectionArray = new String[newProjection.size()];
                newProjection.toArray(newProjectionArray);

                String drawOpeningsQuery = buildDrawOpeningsQuery(projectionMap, newProjectionArray);
                String regularSeasonQuery = buildRegularSeasonQuery(projectionMap, newProjectionArray);
                String[] subQueries = new String[] {drawOpeningsQuery, regularSeasonQuery};
                // buildUnionQuery joins the two subqueries with UNION, so rows identical in every
                // column appear once.
                String union = new SQLiteQueryBuilder().buildUnionQuery(subQueries, null, null);
                // The outer SELECT names the bare aliases and applies sortOrder to the combined
                // rows; selection and selectionArgs are not used in this branch.
                String finalQuery = "SELECT " + TextUtils.join(", ", newProjection) + " FROM (" + union + ") ORDER BY " + sortOrder;

                c = database.rawQuery(finalQuery, null);
                break;
            }

            default:
                throw new IllegalArgumentException("Invalid URI.");
        }

        // Registers the requested URI, so notifyChange on it makes loaders holding this cursor
        // reload.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String whereClause, String[] whereArgs)
    {
        // Not implemented
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        // Not implemented
        return 0;
    }

    @Override
    public String getType(Uri uri)
    {
        // Not implemented
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        // Not implemented
        return null;
    }

    /**
     * Builds the draw half of the saved union: saved rows joined to draw openings by oid, with
     * columns rewritten through projectionMap.
     */
    private static String buildDrawOpeningsQuery(Map<String, String> projectionMap, String[] projection)
    {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setProjectionMap(projectionMap);
        qb.setTables("savedOpenings so INNER JOIN " + "mooseDrawOpenings o ON (so.oid = o.oid)");

        // The six-argument buildQuery exists from Honeycomb; older platforms only have the
        // overload with an extra selectionArgs parameter, passed null here.
        String sdoQuery;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            sdoQuery = qb.buildQuery(projection, null, null, null, null, null);
        else
            sdoQuery = qb.buildQuery(projection, null, null, null, null, null, null);

        return sdoQuery;
    }

    /**
     * Builds the regular-season half of the saved union, joined by oid the same way as the draw
     * half.
     */
    private static String buildRegularSeasonQuery(Map<String, String> projectionMap, String[] projection)
    {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setProjectionMap(projectionMap);
        qb.setTables("savedOpenings so INNER JOIN " + "mooseRegularSeasonOpenings o ON (so.oid = o.oid)");

        String moQuery;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            moQuery = qb.buildQuery(projection, null, null, null, null, null);
        else
            moQuery = qb.buildQuery(projection, null, null, null, null, null, null);

        return moQuery;
    }

    static
    {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

        // The "views" paths serve derived reads (one row per WMU, and the saved union), while the
        // "tables" paths serve table reads and joins; all use the authority that MooseUris builds
        // on.
        URI_MATCHER.addURI("org.telnotia.moose.MooseContentProvider", "views/draw-openings/wmus", DRAW_OPENINGS_ID);
        URI_MATCHER.addURI("org.telnotia.moose.MooseContentProvider", "views/openings/saved", SAVED_OPENINGS_ID);
        URI_MATCHER.addURI("org.telnotia.moose.MooseContentProvider", "views/regular-season-openings/wmus", REGULAR_SEASON_OPENINGS_ID);

        URI_MATCHER.addURI("org.telnotia.moose.MooseContentProvider", "tables/draw-openings", DRAW_OPENINGS);
        URI_MATCHER.addURI("org.telnotia.moose.MooseContentProvider", "tables/guaranteed-group-sizes", GUARANTEED_GROUP_SIZE_ID);
        URI_MATCHER.addURI("org.telnotia.moose.MooseContentProvider", "tables/previous-tag-quotas-and-apps", PREVIOUS_TAG_QUOTAS_ID);
        URI_MATCHER.addURI("org.telnotia.moose.MooseContentProvider", "tables/validation-tag-quotas", VALIDATION_TAG_QUOTAS_ID);
        URI_MATCHER.addURI("org.telnotia.moose.MooseContentProvider", "tables/regular-season-openings", REGULAR_SEASON_OPENINGS);
    }
}
