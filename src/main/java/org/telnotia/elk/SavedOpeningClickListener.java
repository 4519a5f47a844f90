/*
 * Turns a tap on a saved opening row into a HuntOpening tagged "elk", built from the oid column of
 * that row's cursor and passed to the fragment's OnElkSavedOpeningListener.
 */
package org.telnotia.elk;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import org.telnotia.HuntOpening;

class SavedOpeningClickListener implements AdapterView.OnItemClickListener {

  final SavedOpeningsFragment fragment;

  SavedOpeningClickListener(SavedOpeningsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    // Position 0 is the title header added by SavedOpeningsFragment, so it is skipped.
    if (position > 0) {
      // Extract the oid.
      Cursor cursor = (Cursor) parent.getItemAtPosition(position);
      // The footer spacer has no cursor behind it.
      if (cursor == null) {
        return;
      }
      String oid = cursor.getString(cursor.getColumnIndexOrThrow("oid"));
      fragment.listener.onElkOpeningSelected(new HuntOpening("elk", oid));
    }
  }

}
