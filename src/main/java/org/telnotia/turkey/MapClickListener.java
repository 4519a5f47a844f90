/*
 * Forwards a map-icon click to the fragment's listener, passing wmusList as it stands at click
 * time.
 */
package org.telnotia.turkey;

import android.view.View;

class MapClickListener implements View.OnClickListener {
    final OpeningDetailsFragment fragment;
    MapClickListener(OpeningDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.openMap(fragment.wmusList);
    }
}
