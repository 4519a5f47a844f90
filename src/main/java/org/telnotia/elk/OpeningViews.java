/*
 * Content URIs for ElkContentProvider's joined and distinct-WMU queries. Each path must match one
 * of the provider's URI_MATCHER entries.
 */
package org.telnotia.elk;

import android.net.Uri;

public abstract class OpeningViews {
    public static final Uri PREVIOUS_YEAR_TAG_DATA_URI = Uri.parse(
            "content://org.telnotia.elk.ElkContentProvider/views/openings-with-previous-year-tag-data");
    public static final Uri WMUS_URI = Uri.parse(
        "content://org.telnotia.elk.ElkContentProvider/views/openings/wmus");
    public static final Uri SAVED_URI = Uri.parse(
        "content://org.telnotia.elk.ElkContentProvider/views/openings/saved");
}
