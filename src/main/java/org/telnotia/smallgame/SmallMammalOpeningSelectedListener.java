/*
 * Lets the small mammal openings list ask its activity to show details.
 */
package org.telnotia.smallgame;

import org.telnotia.HuntOpening;

public interface SmallMammalOpeningSelectedListener {
	public void showSmallMammalOpeningDetails(HuntOpening opening);
}
