package org.telnotia.migratorybirds;

import android.view.View;

/**
 * Shows the opening's WMUs on the online map.
 */
class MapIconClickListener implements View.OnClickListener {
  /**
   * Reads wmusList at click time, so it passes whatever the latest load set, possibly null.
   */
  final OpeningDetailsFragment fragment;

  MapIconClickListener(OpeningDetailsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
    public void onClick(View v) {
      fragment.listener.showOnlineMap(fragment.wmusList);
    }
}
