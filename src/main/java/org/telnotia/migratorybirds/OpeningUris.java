package org.telnotia.migratorybirds;

import android.net.Uri;

/**
 * Holds the URI constant only; its authority and path must match the matcher in
 * MigratoryBirdsContentProvider.
 */
public abstract class OpeningUris {

  // Content URI of the openings table.
  public static final Uri openingsUri = Uri.parse(
      "content://org.telnotia.migratorybirds.MigratoryBirdsContentProvider/tables/openings");
}
