package org.telnotia.moose;

import org.telnotia.HuntOpening;

/**
 * Receives the opening picked from the WMU list.
 */
public interface OnWmuOpeningsSelectedListener {
	public void onOpeningSelected(HuntOpening opening);
}
