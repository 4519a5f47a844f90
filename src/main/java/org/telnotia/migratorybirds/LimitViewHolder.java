package org.telnotia.migratorybirds;

import android.widget.TextView;

/**
 * Holds view references for fast access (avoids repeated findViewById() calls).
 */
class LimitViewHolder {
  // Each variable holds a view reference of a limit row in LimitAdapter's getView().
  final LimitAdapter adapter;
  /**
   * Filled once per inflated row and reused through the view tag.
   */
  TextView animalGroupView;
  TextView possessionQuantityView;
  TextView possessionConditionsView;
  TextView dailyQuantityView;
  TextView dailyConditionsView;

  // Stores a reference to the parent adapter.
  LimitViewHolder(LimitAdapter adapter) {
    // The adapter reference is stored but not read in the shown code.
    this.adapter = adapter;
  }
}
