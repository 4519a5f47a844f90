/*
 * Callback through which the hosting activity receives a turkey opening picked from the openings
 * list.
 */
package org.telnotia.turkey;

import org.telnotia.HuntOpening;

public interface OnTurkeyOpeningSelectedListener {
    void onOpeningSelected(HuntOpening opening);
}
