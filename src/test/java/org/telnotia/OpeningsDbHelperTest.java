/*
 * Checks that the openings helper keeps its database file while the stored "dbVersion" preference
 * matches the resource version, and swaps in the bundled copy when it differs. A saved row is
 * written first and then counted through fresh helpers, before and after the preference is
 * changed, so these steps must run in this order.
 */
package org.telnotia;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OpeningsDbHelperTest {
  private final Application context = RuntimeEnvironment.getApplication();

  /**
   * Builds a new helper on each call so that its opening steps run again, and closes it before
   * returning so the next call opens the file anew. The turkey check confirms that the bundled
   * tables are present after either outcome.
   */
  private long savedCount() {
    OpeningsDbHelper helper = new OpeningsDbHelper(context);
    long count = DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "savedOpenings");
    // The bundled tables are there too.
    assertEquals(2, DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "turkeyOpenings"));
    helper.close();
    return count;
  }

  @Test
  public void assetIsCopiedAgainOnlyWhenStoredVersionDiffers() {
    OpeningsDbHelper helper = new OpeningsDbHelper(context);
    ContentValues values = new ContentValues();
    values.put("oid", "turkey-1");
    values.put("speciesClassifier", "turkey");
    values.put("year", OpeningsConstants.SEASON_YEAR);
    // The helper is closed right after the insert so the row is on disk before savedCount opens
    // its own helper.
    helper.getWritableDatabase().insert("savedOpenings", null, values);
    helper.close();

    // Same stored version: the file is kept.
    assertEquals(1, savedCount());

    // Another stored version: the bundled file replaces it, and its version is stored.
    PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("dbVersion", 41).commit();
    // Version 41 differs from the stored one, so the bundled file replaces the database and the
    // saved row is lost: the count goes from 1 to 0.
    assertEquals(0, savedCount());
    assertEquals(context.getResources().getInteger(R.integer.database_version),
        PreferenceManager.getDefaultSharedPreferences(context).getInt("dbVersion", 0));
  }
}
