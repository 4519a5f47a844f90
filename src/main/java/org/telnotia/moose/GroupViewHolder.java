package org.telnotia.moose;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The GroupViewHolder class is the view holder for each list-item group
 * view in the expanding list.
 */
class GroupViewHolder {
    /**
     * The group's WMU title and the map icon that opens it.
     */
    TextView titleView;
    ImageView mapImage;
}
