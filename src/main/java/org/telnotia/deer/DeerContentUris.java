package org.telnotia.deer;

import android.net.Uri;

/** Content URIs for the main deer content provider
 */
public abstract class DeerContentUris {

    /** Controlled hunt openings view
     */
    public static final Uri CONTROLLED_OPENINGS_URI =
            Uri.parse("content://org.telnotia.deer.DeerContentProvider/view/openings/controlled");

    /** Controlled openings WMU view
     */
    public static final Uri CONTROLLED_WMUS_URI =
            Uri.parse("content://org.telnotia.deer.DeerContentProvider/view/openings/controlled/wmus");

    /** Regular season and antlerless openings view
     */
    public static final Uri REGULAR_AND_ANTLERLESS_OPENINGS_URI =
            Uri.parse("content://org.telnotia.deer.DeerContentProvider/view/openings/regular-and-antlerless");

    /** Regular season and antlerless WMU view
     */
    public static final Uri REGULAR_AND_ANTLERLESS_WMUS_URI =
            Uri.parse("content://org.telnotia.deer.DeerContentProvider/view/openings/regular-and-antlerless/wmus");

    /** Saved openings view
     */
    public static final Uri SAVED_OPENINGS_URI =
            Uri.parse("content://org.telnotia.deer.DeerContentProvider/view/saved-openings");

    /** Species classifiers of saved openings
     */
    public static final Uri SAVED_OPENING_TYPES_URI =
            Uri.parse("content://org.telnotia.deer.DeerContentProvider/view/saved-openings/types");

}
