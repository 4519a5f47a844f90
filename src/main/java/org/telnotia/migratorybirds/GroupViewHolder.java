/*
 * Caches a group row's title view, stored as that row's tag.
 */
package org.telnotia.migratorybirds;

import android.widget.TextView;

class GroupViewHolder {
    TextView groupTitleText;
}
