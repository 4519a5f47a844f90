/*
 * Content URI for ElkContentProvider's plain elkOpenings query, which adds _id.
 */
package org.telnotia.elk;

import android.net.Uri;

public abstract class OpeningsTable {
    public static final Uri OPENINGS_URI =
            Uri.parse("content://org.telnotia.elk.ElkContentProvider/tables/openings");
}
