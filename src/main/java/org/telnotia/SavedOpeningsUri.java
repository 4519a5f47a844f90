/*
 * Holds the content URI of the saved-openings table, which ShareTextBuilder queries.
 */
package org.telnotia;

import android.net.Uri;

public abstract class SavedOpeningsUri {
  public static final Uri uri = Uri.parse(
      "content://org.telnotia.OpeningContentProvider/tables/saved-openings");
}
