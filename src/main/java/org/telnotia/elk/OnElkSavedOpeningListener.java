/*
 * Hosts of SavedOpeningsFragment implement this to receive a tapped saved opening.
 */
package org.telnotia.elk;

import org.telnotia.HuntOpening;

public interface OnElkSavedOpeningListener {

  void onElkOpeningSelected(HuntOpening opening);

}
