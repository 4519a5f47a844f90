/*
 * Host callbacks for the details fragment: save, delete, open the map for WMUs, and report the
 * saved view.
 */
package org.telnotia.deer;

import java.util.ArrayList;

import org.telnotia.HuntOpening;

public interface OnRegularSeasonOpeningDetailsInteractListener {
    public void onOpeningSaved(HuntOpening opening);

    public void onOpeningRemoved(HuntOpening opening);
    public void openMap(ArrayList wmuList);

    public boolean isSavedView();
}
