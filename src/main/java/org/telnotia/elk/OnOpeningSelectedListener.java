/*
 * Hosts of ElkOpeningsFragment implement this to receive the tapped opening.
 */
package org.telnotia.elk;

import org.telnotia.HuntOpening;

public interface OnOpeningSelectedListener {

  void onOpeningSelected(HuntOpening opening);

}
