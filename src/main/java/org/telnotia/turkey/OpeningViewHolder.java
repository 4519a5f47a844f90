/*
 * Caches one list row's icon and text views: newView fills them once and stores the holder as the
 * row's tag, and bindView reads them back.
 */
package org.telnotia.turkey;

import android.widget.ImageView;
import android.widget.TextView;

class OpeningViewHolder {
    final OpeningCursorAdapter adapter;
    ImageView bowIcon;
    ImageView gunIcon;
    ImageView muzzleIcon;
    TextView residentSeasonView;
    TextView nonResidentSeasonView;
    TextView wmusView;

    OpeningViewHolder(OpeningCursorAdapter adapter) {
        this.adapter = adapter;
    }
}
