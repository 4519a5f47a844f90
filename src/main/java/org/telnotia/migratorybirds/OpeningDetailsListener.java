package org.telnotia.migratorybirds;

import java.util.ArrayList;

import org.telnotia.HuntOpening;

/**
 * Container Activity must implement this interface.
 */
public interface OpeningDetailsListener {

  /**
   * Show online map to the user.
   * @param wmus A list of WMUs.
   */
  void showOnlineMap(ArrayList wmus);
  /**
   * Saving, deleting and the saved-view check are all handled by the host activity.
   */
  void saveOpening(HuntOpening opening);
  void deleteOpening(HuntOpening opening);
  /**
   * True hides the share and delete menu items in the details screen.
   */
  boolean isSavedView();
}
