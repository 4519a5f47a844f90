/*
 * Caches an opening row's subviews in the expandable list, stored as that row's view tag.
 */
package org.telnotia.elk;

import android.widget.ImageView;
import android.widget.TextView;

class OpeningChildHolder {

  ImageView bowIcon;
  ImageView gunIcon;
  ImageView muzzleIcon;
  TextView huntArea;
  TextView residentSeason;
  TextView nonResidentSeason;

}
