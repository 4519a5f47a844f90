package org.telnotia.moose;

import java.util.ArrayList;

import org.telnotia.HuntOpening;

/**
 * Callbacks the hosting activity provides to the moose opening details
 * fragment.
 */
public interface OnRegularSeasonOpeningSaveListener {
    /**
     * RegularSeasonOpeningMapClickListener passes a one-element list holding the details view's
     * current WMU.
     */
    void showOpeningsOnMap(ArrayList<String> wmus);
    void saveOpening(HuntOpening opening);
    void deleteOpening(HuntOpening opening);
    /**
     * When true, share and delete are hidden.
     */
    boolean isSavedView();
}
