package org.telnotia.smallgame;

import android.view.View;

class MapIconClickListener implements View.OnClickListener {
    final OpeningDetailsFragment3 fragment;

    MapIconClickListener(OpeningDetailsFragment3 owner) {
        fragment = owner;
    }

    @Override
    public void onClick(View v) {
        // Passes the opening's areas as parsed so far; empty until the details are loaded.
        fragment.interactListener.shareAreas(fragment.areas);
    }
}
