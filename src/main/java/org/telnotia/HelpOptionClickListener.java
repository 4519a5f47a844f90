/*
 * Passes each tap on the help options list to the listener held by the owning HelpOptionsFragment,
 * with the list position unchanged.
 */
package org.telnotia;

import android.view.View;
import android.widget.AdapterView;

class HelpOptionClickListener implements AdapterView.OnItemClickListener {
  final HelpOptionsFragment parent;
  
  HelpOptionClickListener(HelpOptionsFragment parent) {
    this.parent = parent;
  }
  
  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    this.parent.listener.onHelpOptionSelected(position);
  }
}
