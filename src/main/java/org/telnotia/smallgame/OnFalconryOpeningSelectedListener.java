package org.telnotia.smallgame;

import org.telnotia.HuntOpening;

/**
 * Interface to be implemented by classes that are notified when
 * an opening is selected.
 */
public interface OnFalconryOpeningSelectedListener {
    /**
     * Called with the opening built from the clicked row's oid and speciesClassifier.
     */
    public void showFalconryOpeningDetails(HuntOpening opening);
}
