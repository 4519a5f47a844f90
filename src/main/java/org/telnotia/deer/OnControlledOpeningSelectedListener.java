package org.telnotia.deer;

import org.telnotia.HuntOpening;

/**
 * WMU opening list selection callback interface, implemented by the activity
 * hosting the deer Controlled Openings list fragment.
 * 
 */
public interface OnControlledOpeningSelectedListener {
  
  /**
   * Supply the hunting opening that has been selected from the current list of
   * Controlled Hunting Openings. 
   * 
   * @param opening specifies the hunting opening that the user desires more
   * details on.
   */
  public void onOpeningSelected(HuntOpening opening);
}
