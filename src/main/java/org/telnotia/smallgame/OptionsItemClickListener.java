/*
 * Maps a tap on the options list to the matching numbered callback on the fragment's listener.
 * Position 0 is the header spacer, and positions past 7, such as the footer, match no case, so
 * those taps do nothing.
 */
package org.telnotia.smallgame;

import android.view.View;
import android.widget.AdapterView;

class OptionsItemClickListener implements AdapterView.OnItemClickListener {
  final OptionsFragment fragment;

  OptionsItemClickListener(OptionsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView parent, View v, int position, long id) {
    switch (position) {
      case 1:
        fragment.listener.onFirstOptionSelected();
        break;
      case 2:
        fragment.listener.onSecondOptionSelected();
        break;
      case (3):
        fragment.listener.onThirdOptionSelected();
        break;
      case (4):
        fragment.listener.onFourthOptionSelected();
        break;
      case (5):
        fragment.listener.onFifthOptionSelected();
        break;
      case (6):
        fragment.listener.onSixthOptionSelected();
        break;
      case (7):
        fragment.listener.onSeventhOptionSelected();
        break;
    }
  }
}
