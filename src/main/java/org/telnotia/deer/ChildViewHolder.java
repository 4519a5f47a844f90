/*
 * Holds one opening row's icon and text views, kept as the row view's tag for rebinding.
 */
package org.telnotia.deer;

import android.widget.ImageView;
import android.widget.TextView;

class ChildViewHolder {
    ImageView muzzleIcon, bowIcon, gunIcon;
    TextView wmuView, residentSeasonView, nonResidentSeasonView;
}
