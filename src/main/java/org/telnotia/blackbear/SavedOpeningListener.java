package org.telnotia.blackbear;

import org.telnotia.HuntOpening;

/**
 * Implemented by the activity that hosts SavedBlackBearOpeningsFragment.
 */
public interface SavedOpeningListener {
    /**
     * Called with the opening behind the tapped saved row.
     */
    void onBlackBearOpeningSelected(HuntOpening opening);
}
