/*
 * Callback receiving the HuntOpening built for an opening row that was clicked.
 */
package org.telnotia.smallgame;

import org.telnotia.HuntOpening;

public interface OnOpeningClickListener {
	
	public void onOpeningClicked(HuntOpening opening);
	
}
