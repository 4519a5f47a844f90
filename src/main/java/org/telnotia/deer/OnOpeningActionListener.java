package org.telnotia.deer;

import java.util.ArrayList;

import org.telnotia.HuntOpening;

/**
 * Container activities must implement this interface in order to respond to a user saving
 * or removing an opening
 */
public interface OnOpeningActionListener {

    /**
     * Called whenever the user selects this opening for future reference.
     *
     * @param details Details to save in the database
     */
    public void onOpeningSaved(HuntOpening details);

    /**
     * Called whenever the user wants to delete this opening.
     *
     * @param details Details to remove from the database
     */
    public void onOpeningRemoved(HuntOpening details);

    /**
     * Checks whether this is a view of saved openings.
     *
     * @return True when this view is a view of saved openings, False otherwise
     */
    public boolean isSavedView();

    /**
     * Called whenever the user clicks the map icon to show the WMUs on the map.
     *
     * @param wmuList WMUs to show on the map
     */
    public void openMap(ArrayList wmuList);
}
