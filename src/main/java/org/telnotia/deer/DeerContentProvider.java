package org.telnotia.deer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Read-only provider over the openings database. Every URI code registered below needs a matching
 * case in query(), or that URI throws IllegalArgumentException.
 */
public class DeerContentProvider extends ContentProvider {
	private static final UriMatcher uriMatcher;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	
		/* regular hunt openings */
		uriMatcher.addURI("org.telnotia.deer.DeerContentProvider", "view/openings/regular-and-antlerless", 102);
		uriMatcher.addURI("org.telnotia.deer.DeerContentProvider", "view/openings/regular-and-antlerless/wmus", 103);
			
		/* controlled hunt openings */
		uriMatcher.addURI("org.telnotia.deer.DeerContentProvider", "view/openings/controlled", 100);
		uriMatcher.addURI("org.telnotia.deer.DeerContentProvider", "view/openings/controlled/wmus", 101);

		/* saved hunt openings by species */
		uriMatcher.addURI("org.telnotia.deer.DeerContentProvider", "view/saved-openings/types", 105);

		/* saved hunt openings */
		uriMatcher.addURI("org.telnotia.deer.DeerContentProvider", "view/saved-openings", 104);

		/* tag quotas and applications */
		uriMatcher.addURI("org.telnotia.deer.DeerContentProvider", "tables/antlerless-previous-year-validation-tag-quotas-and-applications", 0);
		uriMatcher.addURI("org.telnotia.deer.DeerContentProvider", "tables/controlled-validation-tag-quotas-and-applications", 1);
	}
	
	private org.telnotia.OpeningsDbHelper databaseHelper;
	private SQLiteDatabase database;
	
	/**
	 * Maps a projection name to its underlying column by dropping a leading "v_", e.g. "v_wmu"
	 * becomes "wmu". Names without the prefix pass through unchanged.
	 */
	private String stripViewPrefix(String view_name) {
		return view_name.startsWith("v_") ? view_name.substring(2) : view_name; 
	}

	/**
	 * Builds one half of the saved-openings union. Both halves take the same projection map and
	 * column array, so they yield the same column names in the same order, as UNION requires.
	 */
	private String buildSavedControlledQuery(Map projection_map, String[] projection_columns) {
		SQLiteQueryBuilder query_builder = new SQLiteQueryBuilder();
		query_builder.setProjectionMap(projection_map);
		query_builder.setTables("savedOpenings so INNER JOIN deerControlledOpenings o ON (so.oid = o.oid)");
		// The six-argument buildQuery exists only from Honeycomb on. Older releases need the form
		// that also takes selectionArgs, passed here as null.
		return (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB ?
				query_builder.buildQuery(projection_columns, null, null, null, null, null) : 
			query_builder.buildQuery(projection_columns, null, null, null, null, null, null));
	}
	
	private String buildSavedOpeningsQuery(Map projection_map, String[] projection_columns) {
		SQLiteQueryBuilder query_builder = new SQLiteQueryBuilder();
		query_builder.setProjectionMap(projection_map);
		query_builder.setTables("savedOpenings so INNER JOIN deerOpenings o ON (so.oid = o.oid)");
		return (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB ?
				query_builder.buildQuery(projection_columns, null, null, null, null, null) : 
			query_builder.buildQuery(projection_columns, null, null, null, null, null, null));
	}

	/**
	 * Writes are not supported: delete and update always report zero rows, and insert always
	 * returns null.
	 */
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
		databaseHelper = new org.telnotia.OpeningsDbHelper(getContext());
		try {
	        databaseHelper.refresh();
		} catch (IOException ioex) {
			// Turns a failed refresh into an Error, so the provider is never created over an
			// unusable database.
			throw new Error("Unable to create database");
		}
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,	String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
	    // Fetched on every query and stored in the field, which always holds the handle from the
	    // latest call.
	    database = databaseHelper.getReadableDatabase();
		switch (uriMatcher.match(uri)) {
			case 0: /* antlerless previous year tag quotas and applications */
				{
					ArrayList columns = new ArrayList();
					columns.addAll(Arrays.asList(projection));
					columns.add("_id");
					String[] projection_columns = new String[columns.size()];
					columns.toArray(projection_columns);
					cursor = database.query("deerAntlerlessPreviousValidationTagQuotasApplications", projection_columns, selection, selectionArgs, null, null, sortOrder);
				}
				break;
			case 1: /* controlled validation tag quotas and applications */
				{
					ArrayList columns = new ArrayList();
					columns.addAll(Arrays.asList(projection));
					columns.add("_id");
					String[] projection_columns = new String[columns.size()];
					columns.toArray(projection_columns);
					cursor = database.query("deerControlledValidationTagQuotasApplications", projection_columns, selection, selectionArgs, null, null, sortOrder);
				}
				break;
			case 100: /* controlled openings */
				{
					ArrayList columns = new ArrayList();
					columns.addAll(Arrays.asList(projection));
					columns.add("_id");
					String[] projection_columns = new String[columns.size()];
					columns.toArray(projection_columns);
					cursor = database.query("deerControlledOpenings", projection_columns, selection, selectionArgs, null, null, sortOrder);	
				}
				break;
			case 101: /* controlled openings grouped by wmu */
				{
					/* get loaded columns and put them into a string array to be used for the query */
					ArrayList columns = new ArrayList();
					columns.addAll(Arrays.asList(projection));
					columns.add("_id");
					String[] projection_columns = new String[columns.size()];
					columns.toArray(projection_columns);

					/* now do the query */
					boolean distinct = true;
					// Grouping by wmu returns one row per WMU. Columns outside the group come from
					// an arbitrary row of that group.
					cursor = database.query(distinct,
							  				"deerControlledOpenings",		   // table name
							  				projection_columns, // columns to return
							  				selection,         // columns for the WHERE clause
							  				selectionArgs,     // values for the WHERE clause
							  				"wmu",         // group the rows by wmu
							  				null,			   // don't filter by row groups
							  				sortOrder,         // sort order
							  				null);			
				}
				break;
			case 102: /* regular and antlerless openings */
				{
					ArrayList columns = new ArrayList();
					columns.addAll(Arrays.asList(projection));
					columns.add("_id");
					String[] projection_columns = new String[columns.size()];
					columns.toArray(projection_columns);	
					cursor = database.query("deerOpenings",  // tables to query
					  projection_columns,       // columns to return
				      selection,                // columns for the WHERE clause
					  selectionArgs,            // values for the WHERE clause
					  null,       // don't group the rows
					  null,					    // don't filter by row groups
					  sortOrder);               // sort order
				}
				break;
			case 103: /* regular and antlerless openings grouped by wmu */
				{
					/* get loaded columns and put them into a string array to be used for the query */
					ArrayList columns = new ArrayList();
					columns.addAll(Arrays.asList(projection));
					columns.add("_id");
					String[] projection_columns = new String[columns.size()];
					columns.toArray(projection_columns);

					/* now do the query */
					boolean distinct = true;
					cursor = database.query(distinct,                   // we only want unique groups of rows
							                 "deerOpenings",    // tables to query
							                 projection_columns,    // columns to return
							                 selection,             // columns for the WHERE clause
							                 selectionArgs,         // values for the WHERE clause
							                 "wmu",         // group the rows by wmu
							                 null,			        // don't filter by row groups
							                 sortOrder,             // sort order
							                 null);			
				}
				break;
			case 105: /* saved openings grouped by species */
				{
					/* load columns and put them into a string array to be used for the query */
					ArrayList columns = new ArrayList();
					columns.addAll(Arrays.asList(projection));
					columns.add("_id");
					String[] projection_columns = new String[columns.size()];
					columns.toArray(projection_columns);

					/* rename columns so they are correctly retrieved from the union query */
					Map projection_map = new HashMap();
					for (String column : (ArrayList<String>)columns) {
						// Each name maps to "o.<stripped> as <name>", e.g. "v_wmu" becomes "o.wmu
						// as v_wmu". This keeps the caller's names on the union output, including
						// _id.
						projection_map.put(column, "o." + stripViewPrefix(column) + " as " + column);
					}

					/* perform union query */
					String controlled_sql = buildSavedControlledQuery(projection_map, projection_columns);
					String regular_sql = buildSavedOpeningsQuery(projection_map, projection_columns);
					String[] sub_queries = { controlled_sql, regular_sql };
					SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
					// UNION without ALL drops rows that are identical across the saved controlled
					// and regular sets.
					String union_sql = builder.buildUnionQuery(sub_queries, null, null);

					/* create the raw query from the union to group by species */
					String full_sql = "SELECT " + TextUtils.join(",", (ArrayList<String>)columns) + " FROM (" + union_sql + ") GROUP BY speciesClassifier ORDER BY " + sortOrder;

					/* convert the selection arguments */
					String[] selection_args = null;
					if (selectionArgs != null) {
						selection_args = new String[selectionArgs.length];
						for (int i = 0; i < selectionArgs.length; i++) {
							selection_args[i] = selectionArgs[i];
						}
					}

					/* run the query */
					cursor = database.rawQuery(full_sql, selection_args);
				}
				break;
			case 104: /* saved openings */
				{
					/* load columns and put them into a string array to be used for the query */
					ArrayList columns = new ArrayList();
					columns.addAll(Arrays.asList(projection));
					columns.add("_id");
					String[] projection_columns = new String[columns.size()];
					columns.toArray(projection_columns);

					/* rename columns so they are correctly retrieved from the union query */
					Map projection_map = new HashMap();
					for (String column : (ArrayList<String>)columns) {
						projection_map.put(column, "o." + stripViewPrefix(column) + " as " + column);
					}

					/* perform union query */
					String controlled_sql = buildSavedControlledQuery(projection_map, projection_columns);
					String regular_sql = buildSavedOpeningsQuery(projection_map, projection_columns);
					String[] sub_queries = { controlled_sql, regular_sql };
					SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
					String union_sql = builder.buildUnionQuery(sub_queries, null, null);

					/* create the raw query from the union */
					String full_sql = "SELECT " + TextUtils.join(",", (ArrayList<String>)columns) + " FROM (" + union_sql + ")" + (selection != null ? " WHERE " + selection : "") + " ORDER BY " + sortOrder;

					/* convert the selection arguments */
					String[] selection_args = null;
					// Copied element by element; a null array stays null.
					if (selectionArgs != null) {
						selection_args = new String[selectionArgs.length];
						for (int i = 0; i < selectionArgs.length; i++) {
							selection_args[i] = selectionArgs[i];
						}
					}

					/* run the query */
					cursor = database.rawQuery(full_sql, selection_args);
				}
				break;
			default:
				throw new IllegalArgumentException("Invalid URI: " + uri);
		}
		// cursor is always non-null here because unmatched URIs throw above. Registering the
		// request URI lets a change notification on it refresh the cursor.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
