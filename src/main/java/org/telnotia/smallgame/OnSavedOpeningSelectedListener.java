package org.telnotia.smallgame;

import org.telnotia.HuntOpening;

/**
 * Listens for item selections from the Saved Openings Fragment
 *
 */
public interface OnSavedOpeningSelectedListener {

  /**
   * Receives the opening the user picked from the saved list.
   */
  public void onSmallGameSavedOpeningSelected(HuntOpening opening);

}
