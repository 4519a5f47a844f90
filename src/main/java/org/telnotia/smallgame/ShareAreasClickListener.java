/*
 * When the map icon is tapped, passes the details fragment's current areas list to the host
 * activity for sharing.
 */
package org.telnotia.smallgame;

import android.view.View;

class ShareAreasClickListener implements View.OnClickListener {
    final GameBirdOpeningDetailsFragment fragment;

    ShareAreasClickListener(GameBirdOpeningDetailsFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(View view) {
        fragment.listener.shareAreas(fragment.areas);
    }
}
