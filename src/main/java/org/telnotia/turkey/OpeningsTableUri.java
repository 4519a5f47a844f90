package org.telnotia.turkey;

import android.net.Uri;

/**
 * A convenience class with a Uri property that is static so it can be accessed in a non static
 * way from outside this package. This is because a content provider must be referred to using
 * a specific URI. The content provider handles queries in a manner based on the supplied URI.
 */
public abstract class OpeningsTableUri {
    /**
     * Points at the provider's openings table, which is match code 0 in TurkeyContentProvider.
     */
    public static final Uri uri = Uri.parse(
            "content://org.telnotia.turkey.TurkeyContentProvider/tables/openings"
    );
}
