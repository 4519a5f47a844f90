/*
 * Caches the title view of a species group row in the view's tag.
 */
package org.telnotia.smallgame;

import android.widget.TextView;

class GroupViewHolder {
    TextView titleView;
}
