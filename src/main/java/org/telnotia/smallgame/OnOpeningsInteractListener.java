/*
 * Host callbacks: save an amphibian opening, share areas, remove an opening, report whether the
 * view is saved.
 */
package org.telnotia.smallgame;

import java.util.ArrayList;

import org.telnotia.HuntOpening;

/** Host must implement this interface */
public interface OnOpeningsInteractListener {

	void saveAmphibianOpening(HuntOpening opening);
	
	void shareAreas(ArrayList areas);
	
	void removeOpening(HuntOpening opening);
	
	boolean isSavedView();
}
