/*
 * Activity callback receiving the opening a user taps in the saved list.
 */
package org.telnotia.migratorybirds;

import org.telnotia.HuntOpening;

public interface OnSavedOpeningSelectedListener {
    void onSavedOpeningSelected(HuntOpening openingInfo);
}
