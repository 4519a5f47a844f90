/*
 * Caches one opening row's views so binding avoids repeated findViewById lookups.
 */
package org.telnotia.deer;

import android.widget.ImageView;
import android.widget.TextView;

class ControlledChildViewHolder {
	ImageView bowIcon;
	ImageView gunIcon;
	ImageView muzzleIcon;
	TextView residentSeasonView;
	TextView nonResidentSeasonView;
}
