/*
 * Routes taps on the elk options list to the host: positions 1 and 2 are the two options, while
 * the header at 0 and the footer do nothing.
 */
package org.telnotia.elk;

import android.view.View;
import android.widget.AdapterView;

class ElkOptionClickListener implements AdapterView.OnItemClickListener {

  final ElkOptionsFragment fragment;

  ElkOptionClickListener(ElkOptionsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    if (position == 1) {
      fragment.listener.showHowToHunt();
    } else if (position == 2) {
      fragment.listener.showOpeningsByWmu();
    }
  }

}
