/*
 * Opens the map for one WMU: the wmu captured when the group was bound goes into a one-element
 * list that is passed to the activity's openMap.
 */
package org.telnotia.elk;

import android.view.View;

import java.util.ArrayList;

class WmuMapClickListener implements View.OnClickListener {

  final ElkOpeningsAdapter adapter;
  final String wmu;

  WmuMapClickListener(ElkOpeningsAdapter adapter, String wmu) {
    this.adapter = adapter;
    this.wmu = wmu;
  }

  @Override
  public void onClick(View v) {
    ArrayList<String> wmuList = new ArrayList<String>();
    wmuList.add(wmu);
    adapter.activity.openMap(wmuList);
  }

}
