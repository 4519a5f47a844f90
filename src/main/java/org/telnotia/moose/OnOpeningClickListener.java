/*
 * Callback that receives the HuntOpening picked from the saved openings list.
 */
package org.telnotia.moose;

import org.telnotia.HuntOpening;

public interface OnOpeningClickListener {
	public void onOpeningClick(HuntOpening opening);
}
