/*
 * Caches a saved opening row's subviews as the row's view tag, together with the adapter that
 * created it.
 */
package org.telnotia.elk;

import android.widget.ImageView;
import android.widget.TextView;

class SavedOpeningHolder {

  ImageView bowIcon;
  ImageView gunIcon;
  ImageView muzzleIcon;
  TextView huntArea;
  TextView wmuTitle;
  TextView residentSeason;
  TextView nonResidentSeason;
  final SavedOpeningsAdapter adapter;

  SavedOpeningHolder(SavedOpeningsAdapter adapter) {
    this.adapter = adapter;
  }

}
