/*
 * Holds fixed content-provider URIs for the draw-opening WMU groups, the saved openings and the
 * regular-season WMU groups. Because the class is abstract, it cannot be instantiated directly.
 */
package org.telnotia.moose;

import android.net.Uri;

public abstract class MooseContentUris {
	public static final Uri drawOpeningsUri = Uri.parse("content://org.telnotia.moose.MooseContentProvider/views/draw-openings/wmus");
	public static final Uri savedOpeningsUri = Uri.parse("content://org.telnotia.moose.MooseContentProvider/views/openings/saved");
	public static final Uri regularSeasonOpeningsUri = Uri.parse("content://org.telnotia.moose.MooseContentProvider/views/regular-season-openings/wmus");
}
