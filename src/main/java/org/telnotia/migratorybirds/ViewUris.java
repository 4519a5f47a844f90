/*
 * Holds the content URIs of the three grouped and joined views that MigratoryBirdsContentProvider
 * matches; the saved-openings URI is also notified after a saved opening is deleted.
 */
package org.telnotia.migratorybirds;

import android.net.Uri;

public abstract class ViewUris {

  // Content URIs for views.
  public static final Uri areasUri = Uri.parse(
      "content://org.telnotia.migratorybirds.MigratoryBirdsContentProvider/views/openings/areas");
  public static final Uri savedAreasUri = Uri.parse(
      "content://org.telnotia.migratorybirds.MigratoryBirdsContentProvider/views/openings/saved/areas");
  public static final Uri savedUri = Uri.parse(
      "content://org.telnotia.migratorybirds.MigratoryBirdsContentProvider/views/openings/saved");
}
