/*
 * Holds the content URI for the saved small-game openings view of the openings content provider.
 */
package org.telnotia;

import android.net.Uri;

public abstract class SavedOpeningsSmallGameUri {
    public static final Uri uri = Uri.parse(
        "content://org.telnotia.OpeningContentProvider/views/openings/saved/small-game");
  }
