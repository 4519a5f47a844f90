package org.telnotia.turkey;

import android.net.Uri;

/**
 * A convenience class with a Uri property that is static so it can be accessed in a non static
 * way from outside this package. This is because a content provider must be referred to using
 * a specific URI. The content provider handles queries in a manner based on the supplied URI.
 *
 */
public abstract class SavedOpeningsViewUri {
    /**
     * Query target for the saved join, and the URI that is notified after a delete so the saved
     * lists reload.
     */
    public static final Uri uri = Uri.parse(
            "content://org.telnotia.turkey.TurkeyContentProvider/views/openings/saved"
    );
}
