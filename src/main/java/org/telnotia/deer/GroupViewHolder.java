/*
 * Holds a group row's title view, kept as the row view's tag for rebinding.
 */
package org.telnotia.deer;

import android.widget.TextView;

class GroupViewHolder {
    TextView groupTitleView;
}
