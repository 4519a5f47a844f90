package org.telnotia.smallgame;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import org.telnotia.HuntOpening;

/**
 * Turns a tap on a saved opening row into a HuntOpening built from the row's oid and species
 * classifier.
 */
class OpeningClickListener implements AdapterView.OnItemClickListener {
  final SavedOpeningsFragment fragment;

  OpeningClickListener(SavedOpeningsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView parent, View v, int position, long id) {
    // The first item in the list is the list title
    // it is not a saved opening, nor is the footer spacer, which has no cursor
    if ( position > 0 && parent.getItemAtPosition(position) != null ) {
      // For rows past the header the list returns the cursor already moved to that row.
      Cursor c = (Cursor) parent.getItemAtPosition(position);
      // Throws if the column is missing, since both values are in the loader projection.
      String oid = c.getString(c.getColumnIndexOrThrow("oid"));
      String speciesClassifier = c.getString(c.getColumnIndexOrThrow("speciesClassifier"));
      fragment.listener.onSmallGameSavedOpeningSelected(new HuntOpening(speciesClassifier, oid));
    }
  }
}
