package org.telnotia.deer;

import android.net.Uri;

/** Content URIs of the tag quota and applications tables.
 */
public abstract class TagQuotaUris {

    /** Controlled- and validation-season tag quotas and applications
     */
    public static final Uri CONTROLLED_TAG_QUOTAS_URI =
            Uri.parse("content://org.telnotia.deer.DeerContentProvider/tables/" +
                    "controlled-validation-tag-quotas-and-applications");

    /** Previous year antlerless validation tag quotas and applications
     */
    public static final Uri ANTLERLESS_PREVIOUS_YEAR_TAG_QUOTAS_URI =
            Uri.parse("content://org.telnotia.deer.DeerContentProvider/tables/" +
                    "antlerless-previous-year-validation-tag-quotas-and-applications");
}
