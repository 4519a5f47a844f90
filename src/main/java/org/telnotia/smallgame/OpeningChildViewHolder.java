/*
 * Caches the views of an opening row so binding skips view lookups.
 */
package org.telnotia.smallgame;

import android.widget.ImageView;
import android.widget.TextView;

class OpeningChildViewHolder {
    ImageView bowIcon, gunIcon, muzzleIcon;
    TextView locationView, residentSeasonView, nonResidentSeasonView;
}
