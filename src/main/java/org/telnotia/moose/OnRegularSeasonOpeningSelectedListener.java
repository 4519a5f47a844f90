/*
 * Callback interface with one method through which its implementer receives the chosen
 * HuntOpening.
 */
package org.telnotia.moose;

import org.telnotia.HuntOpening;

public interface OnRegularSeasonOpeningSelectedListener {
	public void onOpeningSelected(HuntOpening opening);
}
