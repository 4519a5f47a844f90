package org.telnotia.turkey;

import org.telnotia.HuntOpening;

/**
 * Interface for communication between Activities and Fragments.
 * */
public interface OnTurkeySavedOpeningListener {
    /**
     * Called with the opening behind the tapped saved row.
     */
    void onSavedOpeningSelected(HuntOpening opening);
}
