/*
 * Forwards a tap on the details fragment's map icon to that fragment's listener, passing the
 * fragment's current area list.
 */
package org.telnotia.smallgame;

import android.view.View;

class MapClickListener implements View.OnClickListener {

  final SmallMammalOpeningDetailsFragment fragment;

  MapClickListener(SmallMammalOpeningDetailsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.listener.shareAreas(fragment.areaList);
  }
}
