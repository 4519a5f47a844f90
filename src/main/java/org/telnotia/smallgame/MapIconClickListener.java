package org.telnotia.smallgame;

import android.view.View;

class MapIconClickListener implements View.OnClickListener {
    final FurbearerOpeningDetailsFragment fragment;

    MapIconClickListener(FurbearerOpeningDetailsFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(View v) {
        // Passes the opening's areas as parsed so far; empty until the details are loaded.
        fragment.interactListener.shareAreas(fragment.areas);
    }
}
