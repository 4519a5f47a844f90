/*
 * Callbacks through which the details fragment and its click listeners save, delete, ask whether
 * the saved view is showing, and show WMUs on a map.
 */
package org.telnotia.moose;

import java.util.ArrayList;

import org.telnotia.HuntOpening;

public interface OnDrawOpeningSaveListener {
	public void saveOpening(HuntOpening opening);
	public void deleteOpening(HuntOpening opening);
	public boolean isSavedView();
	public void showOpeningsOnMap(ArrayList<String> wmus);
}
