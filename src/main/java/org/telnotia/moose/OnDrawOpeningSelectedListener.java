/*
 * Callback through which a host receives the selected HuntOpening.
 */
package org.telnotia.moose;

import org.telnotia.HuntOpening;

public interface OnDrawOpeningSelectedListener {
	public void onOpeningSelected(HuntOpening opening);
}
