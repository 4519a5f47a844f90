/*
 * Holds the icon and text views of one saved-opening row so bindView can fill them without
 * repeated findViewById lookups.
 */
package org.telnotia.smallgame;

import android.widget.ImageView;
import android.widget.TextView;

class SavedOpeningViewHolder {
  final SavedOpeningsAdapter adapter;
  ImageView bowIcon;
  ImageView gunIcon;
  ImageView muzzleIcon;
  TextView areasText;
  TextView speciesText;
  TextView residentSeasonText;
  TextView nonResidentSeasonText;

  SavedOpeningViewHolder(SavedOpeningsAdapter adapter) {
    this.adapter = adapter;
  }
}
