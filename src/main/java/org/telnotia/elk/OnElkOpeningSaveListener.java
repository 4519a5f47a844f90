package org.telnotia.elk;

import java.util.ArrayList;

import org.telnotia.HuntOpening;

/**
 * This is the interface implemented by {@link ElkActivity} in order to allow the
 * {@link OpeningDetailsFragment} to save or delete opening from
 * a saved openings list.
 */
public interface OnElkOpeningSaveListener {
    /**
     * The list holds WMU names; the activity resolves them to display names.
     */
    void openMap(ArrayList wmuNames);
    void saveOpening(HuntOpening opening);
    void deleteOpening(HuntOpening opening);
    boolean isSavedView();
}
