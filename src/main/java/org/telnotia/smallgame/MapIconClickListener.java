package org.telnotia.smallgame;

import android.view.View;

import java.util.ArrayList;

class MapIconClickListener implements View.OnClickListener {
    final OpeningDetailsFragment3 fragment;

    MapIconClickListener(OpeningDetailsFragment3 owner) {
        fragment = owner;
    }

    @Override
    public void onClick(View v) {
        // Always passes an empty list; the opening's areas are not included.
        fragment.interactListener.shareAreas(new ArrayList<String>());
    }
}
