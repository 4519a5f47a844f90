package org.telnotia.deer;

import org.telnotia.HuntOpening;

/**
 * Container activities must implement this interface in order to respond to selected openings in
 * list of saved openings
 */
public interface OnSavedOpeningSelectedListener {

    /**
     * Called  when a specific deer hunting opening is selected.
     *
     * @param opening Information about hunting opening to display
     */
    public void onDeerOpeningSelected(HuntOpening opening);
}
