/*
 * Caches a row's child views, found once in newView, so bindView fills them without searching the
 * layout again; it also keeps the owning adapter.
 */
package org.telnotia.moose;

import android.widget.ImageView;
import android.widget.TextView;

class OpeningViewHolder
{
    final OpeningCursorAdapter adapter;
    TextView nonResidentSeasonText;
    ImageView muzzleIcon;
    ImageView bowIcon;
    ImageView gunIcon;
    TextView animalTypeText;
    TextView residentSeasonText;
    TextView wmuText;

    OpeningViewHolder(OpeningCursorAdapter adapter)
    {
        this.adapter = adapter;
    }
}
