package org.telnotia.deer;

import java.util.ArrayList;

import org.telnotia.HuntOpening;

/**
 * Public interface for communication between fragments screen views and their
 * hosting activity for deer Controlled Opening Details screens.
 * 
 */
public interface OnOpeningDetailsInteractListener {

  /**
   * Notified when a particular deer Controlled Opening is to be saved.
   * 
   * @param opening the deer Controlled Opening the user asked to save.
   */
  public void onOpeningSaved(HuntOpening opening);
  
  /**
   * Notified when a saved Controlled Deer Opening is to be removed.
   * 
   * @param opening the deer Controlled Opening to remove.
   */
  public void onOpeningRemoved(HuntOpening opening);
  
  /**
   * Used to determine whether the Share and Delete action bar items are
   * hidden at runtime.
   * 
   * @return true if the Share and Delete actions are to be hidden.
   */
  public boolean isSavedView();
  
  /**
   * Notified when the given WMUs are to be shown on the map.
   * @param wmus WMUs to display on map
   */
  public void openMap(ArrayList wmus);
}
