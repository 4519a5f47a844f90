/*
 * Callbacks the falconry details fragment makes on its host: save, share areas, remove, and
 * saved-view check.
 */
package org.telnotia.smallgame;

import java.util.ArrayList;

import org.telnotia.HuntOpening;

/** Host must implement this interface */
public interface OnFalconryOpeningDetailsInteractListener {

	void saveFalconryOpening(HuntOpening opening);
	
	void shareAreas(ArrayList areas);
	
	void removeOpening(HuntOpening opening);
	
	boolean isSavedView();
}
