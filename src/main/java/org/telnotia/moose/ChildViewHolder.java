package org.telnotia.moose;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The ChildViewHolder class is the view holder for each list-item child
 * view in the expanding list.
 */
class ChildViewHolder {
    /**
     * Bow, gun and muzzle icons, dimmed when the opening lacks that firearm.
     */
    ImageView bowIcon;
    ImageView gunIcon;
    ImageView muzzleIcon;

    TextView animalTypeView;
    TextView residentSeasonView;
    TextView nonResidentSeasonView;
}
