/*
 * Turns a tap on a child row of the elk openings list into an opening selection: the adapter's
 * child cursor at that group and child position supplies the oid, which is sent to the fragment's
 * listener as a HuntOpening tagged "elk".
 */
package org.telnotia.elk;

import android.database.Cursor;
import android.view.View;
import android.widget.ExpandableListView;

import org.telnotia.HuntOpening;

class ElkOpeningClickListener implements ExpandableListView.OnChildClickListener {

  final ElkOpeningsFragment fragment;

  ElkOpeningClickListener(ElkOpeningsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
    // Extract the oid.
    Cursor cursor = fragment.adapter.getChild(groupPosition, childPosition);
    String oid = cursor.getString(cursor.getColumnIndex("oid"));
    fragment.listener.onOpeningSelected(new HuntOpening("elk", oid));
    // Let's mark the event as handled.
    return true;
  }

}
