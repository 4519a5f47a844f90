/*
 * Activity callback receiving the opening a user taps in the openings list.
 */
package org.telnotia.migratorybirds;

import org.telnotia.HuntOpening;

public interface OnOpeningSelectedListener {
    void onOpeningSelected(HuntOpening openingInfo);
}
