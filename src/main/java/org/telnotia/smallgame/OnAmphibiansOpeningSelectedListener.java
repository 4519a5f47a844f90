/*
 * Host callback receiving the opening tapped in the amphibian openings list.
 */
package org.telnotia.smallgame;

import org.telnotia.HuntOpening;

public interface OnAmphibiansOpeningSelectedListener {
	
	public void onOpeningSelected(HuntOpening opening);
	
}
