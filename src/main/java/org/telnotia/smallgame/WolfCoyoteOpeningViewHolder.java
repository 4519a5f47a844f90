package org.telnotia.smallgame;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's views so recycled rows skip findViewById.
 */
class WolfCoyoteOpeningViewHolder {
	/**
	 * Package-private fields, filled and read directly within this package.
	 */
	ImageView bowIcon;
	ImageView muzzleIcon;
	ImageView gunIcon;
	TextView locationView;
	TextView residentSeasonView;
	TextView nonResidentSeasonView;
}
