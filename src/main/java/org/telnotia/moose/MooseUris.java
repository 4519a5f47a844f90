/*
 * Builds content URIs for the provider's "tables" paths from the scheme, authority and path
 * constants. For example, DRAW_OPENINGS_URI is the content scheme, the provider's authority, then
 * tables/draw-openings, which the provider matches to its plain draw-openings read.
 */
package org.telnotia.moose;

import android.net.Uri;

public abstract class MooseUris
{
    private static final String AUTHORITY = "org.telnotia.moose.MooseContentProvider";
    private static final String SCHEME = "content";
    private static final String TABLE_PATH = "tables";

    /**
     * The class is abstract with only static constants, so it is used without instances.
     */
    public static final Uri DRAW_OPENINGS_URI = Uri.parse(SCHEME + "://" + AUTHORITY + "/" + TABLE_PATH + "/" + "draw-openings");
    public static final Uri GUARANTEED_GROUP_SIZES_URI = Uri.parse(SCHEME + "://" + AUTHORITY + "/" + TABLE_PATH + "/" + "guaranteed-group-sizes");
    public static final Uri PREVIOUS_TAG_QUOTAS_URI = Uri.parse(SCHEME + "://" + AUTHORITY + "/" + TABLE_PATH + "/" + "previous-tag-quotas-and-apps");
    public static final Uri VALIDATION_TAG_QUOTAS_URI = Uri.parse(SCHEME + "://" + AUTHORITY + "/" + TABLE_PATH + "/" + "validation-tag-quotas");
    public static final Uri REGULAR_SEASON_OPENINGS_URI = Uri.parse(SCHEME + "://" + AUTHORITY + "/" + TABLE_PATH + "/" + "regular-season-openings");
}
