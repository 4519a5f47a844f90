/*
 * Holds the content URI used to query wmus rows from the provider.
 */
package org.telnotia;

import android.net.Uri;

public abstract class WmuContract
{

    public static final Uri contentUri = Uri.parse("content://org.telnotia.WmuContentProvider/wmus");
}
